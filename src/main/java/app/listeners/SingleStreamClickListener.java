/*
 * Handles clicks on the single-stream screen. Action codes 0 to 2 open settings, notifications or
 * downloads on top of it, and any other code logs out. Logging out sets login_type to "none" in a
 * named preferences file and replaces this screen with player selection.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import helper.AnimationRunner;

import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.SelectPlayerActivity;
import dralatra.player.activity.SettingActivity;
import dralatra.player.activity.SingleStreamActivity;

public final class SingleStreamClickListener implements View.OnClickListener {

    public final int action;
    public final SingleStreamActivity activity;

    public SingleStreamClickListener(SingleStreamActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            default:
                // Log out and go back to player selection
                new AnimationRunner(activity, 10);
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences.Editor editor = activity.getSharedPreferences("APPLICATION_ID_sp_helper", 0)
                        .edit();
                editor.putString("login_type", "none");
                // apply() writes to disk in the background, but the new value is already visible
                // in memory before SelectPlayerActivity starts.
                editor.apply();
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
