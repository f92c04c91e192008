/*
 * Handles item events for FilterActivity. Kind 1 switches the filter when a different position is
 * picked, and any other kind returns the stream at the picked position to the caller and closes
 * the screen. onDismiss passes the stored position back to selectFilter.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ItemActionListener;
import model.ChannelItem;

import dralatra.player.activity.FilterActivity;
import dralatra.player.adapter.OnItemClickListener;
import dralatra.player.adapter.OnPositionSelectListener;

public final class FilterSelectionHandler implements ItemActionListener,
        OnPositionSelectListener,
        OnItemClickListener {

    public final int kind;
    public final FilterActivity activity;

    public FilterSelectionHandler(FilterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.selectFilter(activity.selectedPosition);
    }

    @Override
    public void onItemSelected(int position) {
        switch (kind) {
            case 1:
                // Picking the position that is already selected does not call selectFilter again.
                if (activity.selectedPosition != position) {
                    activity.selectFilter(position);
                }
                break;
            default:
                // Return the chosen stream to the caller
                Intent intent = new Intent();
                // The position indexes selectedItems, so it must come from an adapter built over
                // that list, such as the one the router's kind 0 branch creates with kind 2. A
                // non-ChannelItem at that position throws ClassCastException.
                intent.putExtra("stream_id", ((ChannelItem) activity.selectedItems.get(position)).streamId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
