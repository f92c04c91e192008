/*
 * Deferred work for the series screen, chosen by kind: 0 starts a catalog load, 1 fetches
 * episodes, and any other value resets paging and loading flags before starting playback.
 */
package app.listeners;

import dralatra.player.activity.SeriesActivity;

import app.task2.CatalogLoadTask;

public final class SeriesTask implements Runnable {
    public final int kind;
    public final SeriesActivity activity;

    public SeriesTask(SeriesActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SeriesActivity activity = this.activity;
        switch (kind) {
            case 0:
                int initialIndex = SeriesActivity.initialIndex;
                // The load task gets code 3 and a DispatchCallback of kind 2 bound to the same
                // activity, which receives its result.
                new CatalogLoadTask(activity, 3, new DispatchCallback(2, activity)).execute();
                return;
            case 1:
                int initialIndex2 = SeriesActivity.initialIndex;
                activity.fetchEpisodes();
                return;
            default:
                // All three flags go to FALSE and paging returns to page 1 before playEpisode
                // runs, so it starts from that reset state.
                Boolean falseValue = Boolean.FALSE;
                activity.isLoadingEpisodes = falseValue;
                activity.isSeriesLoaded = falseValue;
                activity.isPlaying = falseValue;
                activity.pageNumber = 1;
                activity.playEpisode();
                return;
        }
    }
}
