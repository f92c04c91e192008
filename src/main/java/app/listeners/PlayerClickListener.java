/*
 * Handles clicks on the live player screen with one listener class, choosing the behaviour by an
 * action code fixed at construction. Every branch works on the fields and methods of the
 * ExoPlayerLiveActivity it holds: player, views, database helper and playback helpers. The
 * favourite and multi-screen branches also read the shared PlaybackState.channels and
 * PlaybackState.position, so these must point at the channel now playing before such a click.
 * Codes 0 through 16 each have a case, and any other code falls to the default.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import dralatra.player.R;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.MultipleScreenActivity;

import util.AppUtils;

import database.DatabaseHelper;

import java.util.Random;

import model.ChannelItem;

import state.PlaybackState;

public final class PlayerClickListener implements View.OnClickListener {
    /**
     * Chosen by whoever creates the listener. Codes 13 and 14 behave the same, and any code
     * outside 0 to 16 calls enterPipMode.
     */
    public final int action;
    /**
     * A strong reference to the screen, kept for as long as a view holds this listener.
     */
    public final ExoPlayerLiveActivity activity;

    public PlayerClickListener(ExoPlayerLiveActivity exoPlayerLiveActivity, int action) {
        this.action = action;
        this.activity = exoPlayerLiveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ExoPlayerLiveActivity exoPlayerLiveActivity = this.activity;
        switch (this.action) {
            case 0:
                exoPlayerLiveActivity.playerView.hideController();
                return;
            case 1:
                // Toggles whether track type 3 is disabled. The parameters are copied into a new
                // style, one flag is flipped and a new config is set, so the old object is not
                // changed.
                TrackSelectionParameters trackSet = exoPlayerLiveActivity.exoPlayer.getTrackSelectionParameters();
                // Text tracks are disabled right now, so this branch enables them and swaps the
                // settings button icon.
                if (trackSet.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
                    ExoPlayer exoPlayerHolder = exoPlayerLiveActivity.exoPlayer;
                    TrackSelectionParameters captionsConfig = trackSet;
                    TrackSelectionParameters.Builder captionStyle = captionsConfig.buildUpon();
                    captionStyle.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
                    exoPlayerHolder.setTrackSelectionParameters(captionStyle.build());
                    exoPlayerLiveActivity.settingsButton.setImageResource(R.drawable.ic_subtitles_off);
                    return;
                }
                // Text tracks are enabled right now, so this branch disables them and sets the
                // other icon.
                ExoPlayer exoPlayerHolder2 = exoPlayerLiveActivity.exoPlayer;
                TrackSelectionParameters captionsConfig2 = trackSet;
                TrackSelectionParameters.Builder captionStyle2 = captionsConfig2.buildUpon();
                captionStyle2.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
                exoPlayerHolder2.setTrackSelectionParameters(captionStyle2.build());
                exoPlayerLiveActivity.settingsButton.setImageResource(R.drawable.ic_subtitles_on);
                return;
            case 2: {
                // Case 15 calls the same method with true.
                exoPlayerLiveActivity.adjustVolume(false);
                return;
            }
            case 3:
                // Hides the lock button and shows the previous, next and loading views before
                // loadChannel runs.
                exoPlayerLiveActivity.lockButton.setVisibility(8);
                exoPlayerLiveActivity.prevButton.setVisibility(0);
                exoPlayerLiveActivity.nextButton.setVisibility(0);
                exoPlayerLiveActivity.loadingBar.setVisibility(0);
                exoPlayerLiveActivity.loadChannel();
                return;
            case 4:
                // The icon is chosen from the value read back after the set. If play-when-ready
                // ends up true the pause icon shows, otherwise the play icon.
                exoPlayerLiveActivity.exoPlayer.setPlayWhenReady(!exoPlayerLiveActivity.exoPlayer.getPlayWhenReady());
                exoPlayerLiveActivity.playButton.setImageResource(Boolean.TRUE.equals(Boolean.valueOf(exoPlayerLiveActivity.exoPlayer.getPlayWhenReady())) ? R.drawable.ic_pause : R.drawable.ic_play);
                return;
            case 5:
                // Works on the channel at PlaybackState.position, which must be a valid index
                // into PlaybackState.channels.
                if (Boolean.TRUE.equals(exoPlayerLiveActivity.dbHelper.checkFavorite("fav_live", ((ChannelItem) PlaybackState.channels.get(PlaybackState.position)).streamId))) {
                    // This channel is already a favourite, so its row for this stream id and the
                    // current user id is deleted. If streamId is null nothing is deleted, but the
                    // icon and removal toast still change.
                    DatabaseHelper favoritesStore = exoPlayerLiveActivity.dbHelper;
                    String streamId = ((ChannelItem) PlaybackState.channels.get(PlaybackState.position)).streamId;
                    if (streamId != null) {
                        try {
                            if (Boolean.TRUE.equals(favoritesStore.checkFavorite("fav_live", streamId))) {
                                favoritesStore.database.delete("fav_live", "stream_id=? AND user_id=?", new String[]{streamId, String.valueOf(favoritesStore.settings.getUserId())});
                            }
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                    }
                    exoPlayerLiveActivity.favButton.setImageResource(R.drawable.ic_unfavorite);
                    Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.menu_rem_fav), 0).show();
                    return;
                }
                // This channel is not yet a favourite, so the whole ChannelItem is inserted into
                // fav_live with 0 as the last argument. The icon and add toast follow.
                exoPlayerLiveActivity.dbHelper.insert("fav_live", (ChannelItem) PlaybackState.channels.get(PlaybackState.position), 0);
                exoPlayerLiveActivity.favButton.setImageResource(R.drawable.ic_favorite);
                Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.menu_add_fav), 0).show();
                return;
            case 6: {
                exoPlayerLiveActivity.playNext();
                return;
            }
            case 7: {
                exoPlayerLiveActivity.playPrevious();
                return;
            }
            case 8: {
                // Opens the multi-screen activity with is_player set and the current stream id.
                // This screen is then finished so that it leaves the back stack.
                Intent intent = new Intent(exoPlayerLiveActivity, MultipleScreenActivity.class);
                intent.putExtra("is_player", true);
                intent.putExtra("stream_id", ((ChannelItem) PlaybackState.channels.get(PlaybackState.position)).streamId);
                exoPlayerLiveActivity.startActivity(intent);
                exoPlayerLiveActivity.finish();
                return;
            }
            case 9:
                // Does nothing when the player or its view is null.
                if (exoPlayerLiveActivity.exoPlayer != null && exoPlayerLiveActivity.playerView != null) {
                    // Cycles displayMode 1 to 2 to 3 and back to 1, setting resize mode 3, 4 and 0
                    // in turn. For example, mode 2 sets resize mode 4 and stores 3. Any value
                    // other than 1, 2 or 3 is reset to 1 without touching the resize mode.
                    int mode = exoPlayerLiveActivity.displayMode;
                    if (mode == 1) {
                        exoPlayerLiveActivity.playerView.setResizeMode(3);
                        exoPlayerLiveActivity.displayMode = 2;
                    } else if (mode == 2) {
                        exoPlayerLiveActivity.playerView.setResizeMode(4);
                        exoPlayerLiveActivity.displayMode = 3;
                    } else if (mode != 3) {
                        exoPlayerLiveActivity.displayMode = 1;
                    } else {
                        exoPlayerLiveActivity.playerView.setResizeMode(0);
                        exoPlayerLiveActivity.displayMode = 1;
                    }
                    // Runs on every tap that reaches this case, whichever mode was chosen. Showing
                    // the controller afterwards lets the change be seen.
                    exoPlayerLiveActivity.exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    PlayerView playerView = exoPlayerLiveActivity.playerView;
                    playerView.showController();
                    return;
                }
                return;
            case 10: {
                // Case 11 calls the same method with true.
                exoPlayerLiveActivity.showInfoOverlay(false);
                return;
            }
            case 11: {
                exoPlayerLiveActivity.showInfoOverlay(true);
                return;
            }
            case 12: {
                exoPlayerLiveActivity.showChannelList(true);
                return;
            }
            case 13: {
                // Cases 13 and 14 share this behaviour.
                exoPlayerLiveActivity.dismissOverlay();
                return;
            }
            case 14: {
                exoPlayerLiveActivity.dismissOverlay();
                return;
            }
            case 15: {
                exoPlayerLiveActivity.adjustVolume(true);
                return;
            }
            case 16: {
                exoPlayerLiveActivity.finish();
                return;
            }
            default: {
                // The catch-all for any action value without its own case.
                exoPlayerLiveActivity.enterPipMode();
                return;
            }
        }
    }
}
