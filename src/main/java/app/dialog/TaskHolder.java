package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import state.PlaybackState;

/**
 * Positive buttons that act on the activity. Kinds 0 (handset) and 2 (TV box) close the screen
 * from the exit dialog; kind 1 plays the promo video of the image dialog.
 */
public final class TaskHolder implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public TaskHolder(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        switch (this.kind) {
            case 1:
                // The player is named by class name so this dialog does not need the player screen
                // to build.
                Intent intent = new Intent();
                intent.setClassName(activity, "dralatra.player.activity.ExoPlayerActivity");
                intent.putExtra("player_type", "single");
                intent.putExtra("video_name", "");
                intent.putExtra("video_url", PlaybackState.videoUrl);
                activity.startActivity(intent);
                return;
            default:
                activity.finish();
        }
    }
}
