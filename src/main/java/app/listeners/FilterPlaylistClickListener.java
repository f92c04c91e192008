/*
 * Handles clicks on two views of the playlist filter screen, with the branch picked by the mode
 * given at construction. Mode 0 closes the screen, and any other mode opens the sort dialog.
 */
package app.listeners;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterPlaylistActivity;

public final class FilterPlaylistClickListener implements View.OnClickListener {
    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistClickListener(FilterPlaylistActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FilterPlaylistActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = FilterPlaylistActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            default:
                int i2 = FilterPlaylistActivity.DEFAULT_INDEX;
                // The dialog reports back through FilterPlaylistListener mode 1, whose onDismiss
                // selects the current index again.
                DialogHelper.showSortDialog(activity, 1, new FilterPlaylistListener(activity, 1));
                return;
        }
    }
}
