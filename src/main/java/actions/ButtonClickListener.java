package actions;

import android.content.Intent;
import android.view.View;

import dralatra.player.activity.SelectPlayerActivity;
import dralatra.player.activity.SignInDeviceActivity;

/**
 * The "Entrar" button of the sign-in method picker (kind 7): goes on to the sign-in with the
 * device code the picker shows.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final SelectPlayerActivity activity;

    public ButtonClickListener(int kind, SelectPlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SignInDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }
}
