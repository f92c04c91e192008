/*
 * Runnable that acts on one list position of the filter screen. Mode 0 selects that item. Any
 * other mode resets the list and paging, then loads page 1 of playlists. If the chosen group is
 * locked, an input dialog is shown first instead.
 */
package app.listeners;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterPlaylistActivity;
import model.Category;
import util.AppUtils;

public final class FilterPlaylistItemTask implements Runnable {
    public final int position;
    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistItemTask(FilterPlaylistActivity activity, int i, int i2) {
        this.mode = i2;
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void run() {
        int i = this.position;
        FilterPlaylistActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = FilterPlaylistActivity.DEFAULT_INDEX;
                activity.selectItem(i);
                return;
            default:
                // Clearing before the reload keeps old entries from mixing with the page 1
                // results.
                if (!activity.filteredItems.isEmpty()) {
                    activity.filteredItems.clear();
                }
                activity.selected = Boolean.FALSE;
                activity.isRefreshing = Boolean.FALSE;
                // isPaused marks the page-1 load as running (its result clears it), so the
                // layout of the emptied list starts no second one.
                activity.isPaused = Boolean.TRUE;
                activity.pageNumber = 1;
                // The lock is checked on filterItems at the stored position.
                // FilterPlaylistListener mode 0 calls loadPlaylists from both its onDismiss and
                // its onRefresh.
                if (AppUtils.isLocked(((Category) activity.filterItems.get(i)).name)) {
                    DialogHelper.showInputDialog(activity, activity.selectedIndex, new FilterPlaylistListener(activity, 0));
                    return;
                } else {
                    activity.loadPlaylists();
                    return;
                }
        }
    }
}
