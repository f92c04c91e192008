/*
 * Routes dialog and adapter callbacks on the filter screen back to FilterPlaylistActivity, with
 * the mode fixed at construction. Mode 0 serves the input dialog, mode 1 the sort dialog, and mode
 * 2 returns a chosen channel to the caller. Outside mode 2, item selections are posted to the main
 * looper as FilterPlaylistItemTask mode 0 instead of being handled inline.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.dialog.ItemActionListener;
import app.dialog.ItemSelectListener;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.adapter.OnItemClickListener;
import dralatra.player.adapter.OnPositionSelectListener;
import model.ChannelItem;

public final class FilterPlaylistListener implements ItemSelectListener, ItemActionListener, OnItemClickListener, OnPositionSelectListener {
    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistListener(FilterPlaylistActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        FilterPlaylistActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = FilterPlaylistActivity.DEFAULT_INDEX;
                activity.loadPlaylists();
                return;
            default:
                int i2 = FilterPlaylistActivity.DEFAULT_INDEX;
                // The sort reselects the current index (from page 1) through FilterPlaylistTask mode 1.
                new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistTask(activity, 1), 0);
                return;
        }
    }

    @Override
    public final void onItemSelected(int i) {
        FilterPlaylistActivity activity = this.activity;
        switch (this.mode) {
            case 2:
                int i2 = FilterPlaylistActivity.DEFAULT_INDEX;
                activity.getClass();
                Intent intent = new Intent();
                // The chosen item's streamId is returned as the stream_id extra with RESULT_OK
                // (-1) before the screen closes. The position indexes filteredItems, so it must be
                // valid for that list.
                intent.putExtra("stream_id", ((ChannelItem) activity.filteredItems.get(i)).streamId);
                activity.setResult(-1, intent);
                activity.finish();
                return;
            default:
                int i3 = FilterPlaylistActivity.DEFAULT_INDEX;
                // Posting with zero delay runs the selection on a later pass of the main thread
                // loop, after the current callback has returned.
                new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistItemTask(activity, i, 0), 0);
                return;
        }
    }

    @Override
    public final void onRefresh() {
        int i = FilterPlaylistActivity.DEFAULT_INDEX;
        FilterPlaylistActivity activity = this.activity;
        // The PIN was accepted for the selected group: its channels load (reselecting would ask again).
        activity.loadPlaylists();
    }
}
