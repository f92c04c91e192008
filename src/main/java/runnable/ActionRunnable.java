package runnable;

import dralatra.player.activity.DownloadActivity;

/**
 * Fills DownloadActivity's storage bar up to the used share (100 - free percentage), one point
 * every 10 ms, counting in the activity's progressCounter. Kind 11 is the only one used.
 */
public final class ActionRunnable implements Runnable {

    public final DownloadActivity activity;
    public final int freePercent;
    public final int kind;

    public ActionRunnable(DownloadActivity activity, int freePercent, int kind) {
        this.activity = activity;
        this.freePercent = freePercent;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.progressCounter <= 100 - freePercent) {
            activity.storageProgress.setProgress(activity.progressCounter);
            activity.progressCounter++;
            activity.handler.postDelayed(this, 10);
        }
    }
}
