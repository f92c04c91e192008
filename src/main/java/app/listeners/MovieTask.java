/*
 * Deferred actions for MovieActivity, chosen by mode. Mode 0 resets selection and paging and opens
 * the player, mode 1 loads movies, and any other mode starts a catalog load.
 */
package app.listeners;

import app.task2.CatalogLoadTask;
import dralatra.player.activity.MovieActivity;

public final class MovieTask implements Runnable {
    public final int mode;
    public final MovieActivity activity;

    public MovieTask(MovieActivity movieActivity, int i) {
        this.mode = i;
        this.activity = movieActivity;
    }

    @Override
    public final void run() {
        MovieActivity movieActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The flags and page number are reset first, so openPlayer begins from page 1.
                movieActivity.hasPendingSelection = Boolean.FALSE;
                movieActivity.isFirstLoad = Boolean.FALSE;
                movieActivity.isRetrying = Boolean.FALSE;
                movieActivity.pageNumber = 1;
                movieActivity.openPlayer();
                return;
            case 1:
                int i = MovieActivity.DEFAULT_SORT;
                movieActivity.loadMovies();
                return;
            default:
                // Kind 5 is used for a playlist and kind 2 otherwise. DispatchCallback 0 receives
                // the result.
                new CatalogLoadTask(movieActivity, movieActivity.pageType.equals("playlist") ? 5 : 2, new DispatchCallback(0, movieActivity)).execute();
                return;
        }
    }
}
