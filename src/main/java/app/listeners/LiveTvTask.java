/*
 * Deferred actions for LiveTvActivity, chosen by mode. Mode 0 starts a catalog load and mode 1
 * loads streams. Any other mode resets selection and paging state, then opens the player.
 */
package app.listeners;

import app.keepalive.TaskHandler;
import app.task2.CatalogLoadTask;
import dralatra.player.activity.LiveTvActivity;

public final class LiveTvTask implements Runnable {
    public final int mode;
    public final LiveTvActivity activity;

    public LiveTvTask(LiveTvActivity liveTvActivity, int i) {
        this.mode = i;
        this.activity = liveTvActivity;
    }

    @Override
    public final void run() {
        LiveTvActivity liveTvActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = 1;
                if (liveTvActivity.pageType.equals("playlist")) {
                    // Catalog kind 1 is used for normal live streams and kind 4 when pageType is
                    // playlist. The result goes to TaskHandler 29.
                    i = 4;
                }
                new CatalogLoadTask(liveTvActivity, i, new TaskHandler(29, liveTvActivity)).execute();
                return;
            case 1:
                int i2 = LiveTvActivity.DEFAULT_SORT;
                liveTvActivity.loadStreams();
                return;
            default:
                // The flags and pageNumber are reset first, so openPlayer starts from page 1.
                liveTvActivity.hasPendingSelection = Boolean.FALSE;
                liveTvActivity.isFirstLoad = Boolean.FALSE;
                liveTvActivity.isRetrying = Boolean.FALSE;
                liveTvActivity.pageNumber = 1;
                liveTvActivity.openPlayer();
                return;
        }
    }
}
