/*
 * Handles clicks on the EPG screen by mode. Mode 0 closes it; any other mode hands the activity's
 * channel list and position to the shared PlaybackState and opens ExoPlayerLiveActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import state.PlaybackState;
import dralatra.player.activity.EPGTwoActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;

import java.util.ArrayList;

public final class EpgClickListener implements View.OnClickListener {

    public final EPGTwoActivity context;
    public final int mode;

    public EpgClickListener(EPGTwoActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                context.finish();
                break;
            default:
                // Nothing happens when the activity has no channels. PlaybackState.channels is
                // emptied and then refilled, so the player sees exactly the current channels and
                // none left from an earlier launch.
                if (!context.channels.isEmpty()) {
                    PlaybackState.position = context.position;
                    ArrayList list = PlaybackState.channels;
                    if (!list.isEmpty()) {
                        list.clear();
                    }
                    list.addAll(context.channels);
                    context.startActivity(new Intent(context, ExoPlayerLiveActivity.class));
                }
                break;
        }
    }
}
