/*
 * Opens the catch-up programme guide for the channel tapped in CatchUpLiveActivity's list, passing
 * that channel's stream id, name and logo as intent extras.
 */
package app.listeners;

import android.content.Intent;

import dralatra.player.activity.CatchUpEpgActivity;
import dralatra.player.activity.CatchUpLiveActivity;

import callbacks.ItemClickListener;
import model.ChannelItem;

public final class CatchUpItemClickListener implements ItemClickListener {

    public final CatchUpLiveActivity activity;

    public CatchUpItemClickListener(CatchUpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        int suppressed = CatchUpLiveActivity.DEFAULT_VALUE;
        CatchUpLiveActivity activity = this.activity;
        Intent intent = new Intent(activity, CatchUpEpgActivity.class);
        // position indexes the activity's items list at click time, so an out-of-range position
        // throws IndexOutOfBoundsException, and each entry must be a ChannelItem or the cast
        // fails.
        intent.putExtra("stream_id", ((ChannelItem) activity.items.get(position)).streamId);
        intent.putExtra("stream_name", ((ChannelItem) activity.items.get(position)).name);
        intent.putExtra("stream_icon", ((ChannelItem) activity.items.get(position)).logo);
        activity.startActivity(intent);
    }
}
