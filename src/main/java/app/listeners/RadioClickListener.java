/*
 * Handles clicks on the radio screen's controls, choosing by action. 0 closes the activity, 1
 * starts or toggles playback of the channels held in the static PlaybackState, 2 calls
 * switchChannel(true), and any other value calls switchChannel(false).
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import state.PlaybackState;

import dralatra.player.R;
import dralatra.player.activity.RadioActivity;

public final class RadioClickListener implements View.OnClickListener {
    public final int action;
    public final RadioActivity host;

    public RadioClickListener(RadioActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RadioActivity activity = host;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // With no channels there is nothing to play, so only a short toast appears (0 is
                // Toast.LENGTH_SHORT). A null playingFlag counts as not playing and starts the
                // current channel.
                if (PlaybackState.channels.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.blank_live_msg), 0).show();
                } else if (Boolean.TRUE.equals(PlaybackState.playingFlag)) {
                    activity.togglePlayback();
                } else {
                    activity.playCurrentChannel();
                }
                break;
            case 2:
                activity.switchChannel(true);
                break;
            default:
                activity.switchChannel(false);
                break;
        }
    }
}
