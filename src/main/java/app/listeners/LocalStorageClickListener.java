/*
 * Click handler for LocalStorageActivity. Mode 0 opens the system video picker when storage
 * permission is held. Any other mode sets the login type to none, returns to SelectPlayerActivity
 * and closes this screen.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;

import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.SelectPlayerActivity;
import helper.AnimationRunner;

public final class LocalStorageClickListener implements View.OnClickListener {
    public final int mode;
    public final LocalStorageActivity activity;

    public LocalStorageClickListener(LocalStorageActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LocalStorageActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = LocalStorageActivity.DEFAULT_SORT;
                // Without permission, this click does nothing more.
                if (Boolean.TRUE.equals(activity.checkStoragePermission())) {
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    // The picked video comes back through the callback registered for
                    // settingsLauncher.
                    activity.settingsLauncher.launch(intent);
                    return;
                }
                return;
            default:
                int i2 = LocalStorageActivity.DEFAULT_SORT;
                activity.getClass();
                new AnimationRunner(activity, 10);
                SharedPreferences.Editor edit = activity.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit();
                // Setting login_type to none clears the chosen login mode before this screen is
                // left.
                edit.putString("login_type", "none");
                edit.apply();
                Intent intent2 = new Intent(activity, SelectPlayerActivity.class);
                // CLEAR_TOP removes any activities above an existing SelectPlayerActivity in the
                // task. An empty from extra is passed along.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("from", "");
                activity.startActivity(intent2);
                activity.finish();
                return;
        }
    }
}
