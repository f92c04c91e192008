package dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.DialogHelper;

import dralatra.player.activity.DialogActivity;

/**
 * Buttons of DialogActivity's blocking notices: 0/1 close/OK of the VPN notice, 2/3 close/exit of
 * the developer-options notice, 4/5 close/OK of the maintenance notice: the notice closes and the
 * app with it, since it cannot go on. 6 "view more" of the upgrade notice opens the app's store
 * page.
 */
public final class DialogAsyncTask implements View.OnClickListener {

    public final DialogActivity activity;
    public final int kind;

    public DialogAsyncTask(DialogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 6) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
            return;
        }
        DialogHelper.dismissDialog();
        activity.finishAffinity();
    }
}
