/*
 * Mode 0 starts a CatalogLoadTask of kind 4 with an IndexedAction(26) callback bound to the
 * activity. Any other mode selects the current selectedIndex again.
 */
package app.listeners;

import app.keepalive.IndexedAction;
import app.task2.CatalogLoadTask;
import dralatra.player.activity.FilterPlaylistActivity;

/**
 * Runs one of two actions on the filter screen, chosen by mode. FilterPlaylistListener.onDismiss
 * queues it with mode 1.
 */
public final class FilterPlaylistTask implements Runnable {
    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistTask(FilterPlaylistActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FilterPlaylistActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = FilterPlaylistActivity.DEFAULT_INDEX;
                new CatalogLoadTask(activity, 4, new IndexedAction(26, activity)).execute();
                return;
            default:
                // selectItem is given the index that is already selected, so the current group is
                // shown again after sorting.
                activity.selectItem(activity.selectedIndex);
                return;
        }
    }
}
