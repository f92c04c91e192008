package app.ui.handlers;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.MovieUiActivity;

import state.PlaybackState;

/**
 * Runnable for {@link MovieUiActivity}: kind 0 rotates to the next item every 20 seconds,
 * any other kind shows the image dialog if the activity is still open.
 */
public final class MovieRotationTask implements Runnable {

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                int i = MovieUiActivity.INIT_FLAG;
                // With no items, the pending rotation is cancelled and not reposted; rotation
                // stays stopped until rotationTask is posted again.
                if (PlaybackState.items.isEmpty()) {
                    this.activity.handler.removeCallbacks(this.activity.updateRunnable);
                    break;
                } else {
                    // Wrap around to the first item after the last one.
                    if (PlaybackState.index < PlaybackState.items.size() - 1) {
                        PlaybackState.index++;
                    } else {
                        // For example, with 3 items the index runs 0, 1, 2 and then back to 0.
                        PlaybackState.index = 0;
                    }
                    this.activity.refreshList();
                    // This reposts the activity's rotationTask, not this instance, so cancelling
                    // that field stops the 20-second cycle.
                    this.activity.handler.postDelayed(this.activity.updateRunnable, 20000L);
                    break;
                }
            default:
                int i2 = MovieUiActivity.INIT_FLAG;
                // Skipped while finishing, so no dialog is attached to an activity that is
                // closing.
                if (!this.activity.isFinishing()) {
                    DialogHelper.showImageDialog(this.activity);
                    break;
                }
                break;
        }
    }

    public final int kind;
    public final dralatra.player.activity.ui.MovieUiActivity activity;

    public MovieRotationTask(dralatra.player.activity.ui.MovieUiActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
