/*
 * Turns Media3 player events for one of the four player screens of MultipleScreenActivity into
 * view changes on that screen. PlayerSetupListener creates one instance for each player it builds
 * and passes the screen index. The instance then writes that screen's public views and player
 * field on the activity. Reaching the ready state reveals the player and action views and hides
 * the spinner, and buffering shows the spinner again. A playback error releases the player and
 * returns the screen to its add state.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import dralatra.player.R;
import dralatra.player.activity.MultipleScreenActivity;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/**
 * Reacts to player callbacks for one screen of MultipleScreenActivity. Index 0 to 2 maps to the
 * first three screens, and any other value maps to the fourth. Only onPlaybackStateChanged and
 * onPlayerError change anything.
 */
public final class PlayerEventListener2 implements Player.Listener {

    /**
     * Screen selector. PlayerSetupListener passes 1, 2 and 3; 3 falls to the default branch of
     * each switch, so it drives the fourth screen's views and fourthPlayer.
     */
    public final int index;
    /**
     * The activity whose public view and player fields are changed. No state is kept here beyond
     * this reference and the index.
     */
    public final MultipleScreenActivity activity;

    public PlayerEventListener2(MultipleScreenActivity multipleScreenActivity, int index) {
        this.index = index;
        this.activity = multipleScreenActivity;
    }

    /**
     * The state values are Media3 Player constants: 2 is STATE_BUFFERING and 3 is STATE_READY,
     * while 1 (STATE_IDLE) and 4 (STATE_ENDED) leave every view as it is. A typical start on
     * screen 0 goes 2 then 3: the spinner appears, then the player and action views show and the
     * spinner hides. A seek that rebuffers goes 2 then 3 again, and the spinner follows.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        MultipleScreenActivity activity = this.activity;
        int screen = this.index;
        switch (screen) {
            case 0:
                // On ready, progress_exo2, the player view and the action view become visible.
                // This branch alone also clears the activity's firstLoading flag.
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo2).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_first).setVisibility(View.VISIBLE);
                    activity.firstActionView.setVisibility(View.VISIBLE);
                    activity.firstLoading = false;
                }
                // The spinner rule is kept apart from the reveal block: it is hidden on ready,
                // shown on buffering and left alone for idle or ended, so after ready it stays
                // hidden when playback ends.
                if (state == 3) {
                    activity.firstProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.firstProgressView.setVisibility(View.VISIBLE);
                }
                return;
            // Index 1 uses progress_exo3, player_view_second and the second* fields; the progress
            // view id carries 3 for the second screen.
            case 1:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo3).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_second).setVisibility(View.VISIBLE);
                    activity.secondActionView.setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.secondProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.secondProgressView.setVisibility(View.VISIBLE);
                }
                return;
            // Index 2 uses progress_exo4, player_view_third and the third* fields, in the same
            // pattern.
            case 2:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo4).setVisibility(View.VISIBLE);
                    activity.thirdActionView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_third).setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.thirdProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.thirdProgressView.setVisibility(View.VISIBLE);
                }
                return;
            // Any index other than 0, 1 or 2 lands here and uses progress_exo5, player_view_fourth
            // and the fourth* fields.
            default:
                if (state == 3) {
                    activity.findViewById(R.id.progress_exo5).setVisibility(View.VISIBLE);
                    activity.fourthActionView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.player_view_fourth).setVisibility(View.VISIBLE);
                }
                if (state == 3) {
                    activity.fourthProgressView.setVisibility(View.GONE);
                } else if (state == 2) {
                    activity.fourthProgressView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Tears down the failing screen's player and puts that screen back where a new stream can be
     * picked. The other screens and their players are not touched.
     */
    @Override
    public final void onPlayerError(PlaybackException playerError) {
        MultipleScreenActivity activity = this.activity;
        switch (index) {
            case 0:
                // Skipped while the activity is finishing, so a closing activity gets no view
                // changes or toast and its player field is left as is.
                if (!activity.isFinishing()) {
                    // The player is paused, stopped and released, and its field is set to null.
                    // The next pick for this screen in PlayerSetupListener then finds null and
                    // skips its own release of the failed instance.
                    if (activity.firstPlayer != null) {
                        activity.firstPlayer.setPlayWhenReady(false);
                        activity.firstPlayer.stop();
                        activity.firstPlayer.release();
                        activity.firstPlayer = null;
                    }
                    // The spinner hides and the add view shows again. progress_exo2 becomes
                    // INVISIBLE, which keeps its layout space, while the player view becomes GONE
                    // and gives its space up.
                    activity.firstProgressView.setVisibility(View.GONE);
                    activity.firstAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo2).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_first).setVisibility(View.GONE);
                    // The toast text is the exception's own message, shown once for each call of
                    // this callback.
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Same teardown for index 1, on secondPlayer and the second screen's views.
            case 1:
                if (!activity.isFinishing()) {
                    if (activity.secondPlayer != null) {
                        activity.secondPlayer.setPlayWhenReady(false);
                        activity.secondPlayer.stop();
                        activity.secondPlayer.release();
                        activity.secondPlayer = null;
                    }
                    activity.secondProgressView.setVisibility(View.GONE);
                    activity.secondAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo3).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_second).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Same teardown for index 2, on thirdPlayer and the third screen's views.
            case 2:
                if (!activity.isFinishing()) {
                    if (activity.thirdPlayer != null) {
                        activity.thirdPlayer.setPlayWhenReady(false);
                        activity.thirdPlayer.stop();
                        activity.thirdPlayer.release();
                        activity.thirdPlayer = null;
                    }
                    activity.thirdProgressView.setVisibility(View.GONE);
                    activity.thirdAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo4).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_third).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Same teardown for any other index, on fourthPlayer; index 3 from PlayerSetupListener
            // ends here.
            default:
                if (!activity.isFinishing()) {
                    if (activity.fourthPlayer != null) {
                        activity.fourthPlayer.setPlayWhenReady(false);
                        activity.fourthPlayer.stop();
                        activity.fourthPlayer.release();
                        activity.fourthPlayer = null;
                    }
                    activity.fourthProgressView.setVisibility(View.GONE);
                    activity.fourthAddView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.progress_exo5).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.player_view_fourth).setVisibility(View.GONE);
                    Toast.makeText(activity, playerError.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private final void ignoreThird(PlaybackParameters data) {
    }

    private final void ignoreThird(int value, int other) {
    }

    private final void ignoreFourth(PlaybackParameters data) {
    }

    private final void ignoreFourth(int value, int other) {
    }

    private final void ignoreFirst(int value, boolean flag) {
    }

    private final void ignoreFirst(Timeline data, int value) {
    }

    private final void ignoreSecond(int value, boolean flag) {
    }

    private final void ignoreSecond(Timeline data, int value) {
    }

    private final void ignoreThird(int value, boolean flag) {
    }

    private final void ignoreThird(Timeline data, int value) {
    }

    private final void ignoreFourth(int value, boolean flag) {
    }

    private final void ignoreFourth(Timeline data, int value) {
    }

    private final void ignoreFirst(Player.Commands data) {
    }

    private final void ignoreFirst(TrackSelectionParameters data) {
    }

    private final void ignoreSecond(Player.Commands data) {
    }

    private final void ignoreSecond(TrackSelectionParameters data) {
    }

    private final void ignoreThird(Player.Commands data) {
    }

    private final void ignoreThird(TrackSelectionParameters data) {
    }

    private final void ignoreFourth(Player.Commands data) {
    }

    private final void ignoreFourth(TrackSelectionParameters data) {
    }

    private final void ignoreFirst(int value) {
    }

    private final void ignoreFirst(Tracks data) {
    }

    private final void ignoreSecond(int value) {
    }

    private final void ignoreSecond(Tracks data) {
    }

    private final void ignoreThird(int value) {
    }

    private final void ignoreThird(Tracks data) {
    }

    private final void ignoreFourth(int value) {
    }

    private final void ignoreFourth(Tracks data) {
    }

    private final void ignoreFirst(PlaybackException error) {
    }

    private final void ignoreFirst(VideoSize data) {
    }

    private final void ignoreSecond(PlaybackException error) {
    }

    private final void ignoreSecond(VideoSize data) {
    }

    private final void ignoreThird(PlaybackException error) {
    }

    private final void ignoreThird(VideoSize data) {
    }

    private final void ignoreFirst(Metadata data) {
    }

    private final void ignoreFourth(PlaybackException error) {
    }

    private final void ignoreFourth(VideoSize data) {
    }

    private final void ignoreFirst(List items) {
    }

    private final void ignoreFirstChange(int value, boolean flag) {
    }

    private final void ignoreFirst(float amount) {
    }

    private final void ignoreFirst(CueGroup data) {
    }

    private final void ignoreSecondChange(int value, boolean flag) {
    }

    private final void ignoreSecond(float amount) {
    }

    private final void ignoreSecond(List items) {
    }

    private final void ignoreThirdChange(int value, boolean flag) {
    }

    private final void ignoreThird(float amount) {
    }

    private final void ignoreSecond(CueGroup data) {
    }

    private final void ignoreFourthChange(int value, boolean flag) {
    }

    private final void ignoreFourth(float amount) {
    }

    private final void ignoreThird(List items) {
    }

    private final void ignoreFirst(MediaMetadata data) {
    }

    private final void ignoreThird(CueGroup data) {
    }

    private final void ignoreSecond(MediaMetadata data) {
    }

    private final void ignoreFourth(List items) {
    }

    private final void ignoreThird(MediaMetadata data) {
    }

    private final void ignoreFourth(CueGroup data) {
    }

    private final void ignoreFourth(MediaMetadata data) {
    }

    private final void ignoreFirst(AudioAttributes data) {
    }

    private final void ignoreFirst(DeviceInfo data) {
    }

    private final void ignoreFirstCode(int value) {
    }

    private final void ignoreSecond(AudioAttributes data) {
    }

    private final void ignoreSecond(DeviceInfo data) {
    }

    private final void ignoreFirst(int value, Player.PositionInfo before, Player.PositionInfo after) {
    }

    private final void ignoreThird(AudioAttributes data) {
    }

    private final void ignoreThird(DeviceInfo data) {
    }

    private final void ignoreSecondCode(int value) {
    }

    private final void ignoreFourth(AudioAttributes data) {
    }

    private final void ignoreFourth(DeviceInfo data) {
    }

    private final void ignoreSecond(int value, Player.PositionInfo before, Player.PositionInfo after) {
    }

    private final void ignoreFirst(boolean flag) {
    }

    private final void ignoreThirdCode(int value) {
    }

    private final void ignoreSecond(boolean flag) {
    }

    private final void ignoreThird(int value, Player.PositionInfo before, Player.PositionInfo after) {
    }

    private final void ignoreFirstCount(int value) {
    }

    private final void ignoreThird(boolean flag) {
    }

    private final void ignoreFourthCode(int value) {
    }

    private final void ignoreFourth(boolean flag) {
    }

    private final void ignoreFourth(int value, Player.PositionInfo before, Player.PositionInfo after) {
    }

    private final void ignoreSecondCount(int value) {
    }

    private final void ignoreFirstFlag(boolean flag) {
    }

    private final void ignoreFirst() {
    }

    private final void ignoreSecondFlag(boolean flag) {
    }

    private final void ignoreSecond() {
    }

    private final void ignoreThirdCount(int value) {
    }

    private final void ignoreThirdFlag(boolean flag) {
    }

    private final void ignoreThird() {
    }

    private final void ignoreFourthCount(int value) {
    }

    private final void ignoreFourthFlag(boolean flag) {
    }

    private final void ignoreFourth() {
    }

    private final void ignoreSecond(Metadata data) {
    }

    private final void ignoreFirstState(boolean flag) {
    }

    private final void ignoreFirstMode(int value) {
    }

    private final void ignoreThird(Metadata data) {
    }

    private final void ignoreSecondState(boolean flag) {
    }

    private final void ignoreSecondMode(int value) {
    }

    private final void ignoreThirdState(boolean flag) {
    }

    private final void ignoreThirdMode(int value) {
    }

    private final void ignoreFourthState(boolean flag) {
    }

    private final void ignoreFourthMode(int value) {
    }

    private final void ignoreFirst(MediaItem data, int value) {
    }

    private final void ignoreFirstOption(boolean flag) {
    }

    private final void ignoreSecond(MediaItem data, int value) {
    }

    private final void ignoreSecondOption(boolean flag) {
    }

    private final void ignoreFourth(Metadata data) {
    }

    private final void ignoreThird(MediaItem data, int value) {
    }

    private final void ignoreThirdOption(boolean flag) {
    }

    private final void ignoreFourth(MediaItem data, int value) {
    }

    private final void ignoreFourthOption(boolean flag) {
    }

    private final void ignoreFirstUpdate(MediaMetadata data) {
    }

    private final void ignoreFirstToggle(boolean flag) {
    }

    private final void ignoreSecondUpdate(MediaMetadata data) {
    }

    private final void ignoreSecondToggle(boolean flag) {
    }

    private final void ignoreThirdUpdate(MediaMetadata data) {
    }

    private final void ignoreThirdToggle(boolean flag) {
    }

    private final void ignoreFourthUpdate(MediaMetadata data) {
    }

    private final void ignoreFourthToggle(boolean flag) {
    }

    private final void ignoreFirst(PlaybackParameters data) {
    }

    private final void ignoreFirst(int value, int other) {
    }

    private final void ignoreSecond(PlaybackParameters data) {
    }

    private final void ignoreSecond(int value, int other) {
    }

    /**
     * Track changes are not acted on. Text language and caption flags are fixed up front by the
     * DefaultTrackSelector that PlayerSetupListener builds for each player.
     */
    @Override
    public final void onTracksChanged(Tracks data) {
        int screen = this.index;
    }

    /**
     * Device volume changes cause no view change and leave each player's own volume as set.
     */
    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
        int screen = this.index;
    }

    /**
     * Video size is not acted on. Fitting comes from RESIZE_MODE_FIT on the view and the
     * scale-to-fit-with-cropping mode set on the player.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize data) {
        int screen = this.index;
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters data) {
        int screen = this.index;
    }

    /**
     * The setVolume(0.0f) call made right after each player starts may arrive here, and it changes
     * nothing.
     */
    @Override
    public final void onVolumeChanged(float amount) {
        int screen = this.index;
    }

    @Override
    public final void onCues(CueGroup data) {
        // Subtitle display is left to the PlayerView, which renders cues itself; nothing here
        // draws them.
        int screen = this.index;
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
        int screen = this.index;
    }

    /**
     * The controller buttons come from the PlayerView with setUseController(true), so command
     * changes need no handling here.
     */
    @Override
    public final void onAvailableCommandsChanged(Player.Commands data) {
        int screen = this.index;
    }

    /**
     * Seeks and jumps leave the views untouched. The buffering that follows a seek still shows the
     * spinner through onPlaybackStateChanged.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo before, Player.PositionInfo after, int value) {
        int screen = this.index;
    }

    /**
     * The spinner follows the playback state, not the loading flag, so background loading while
     * ready keeps the spinner hidden.
     */
    @Override
    public final void onIsLoadingChanged(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void onSurfaceSizeChanged(int value, int other) {
        int screen = this.index;
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata data) {
        // Titles or artwork in the media metadata are not shown on any screen view.
        int screen = this.index;
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata data) {
        int screen = this.index;
    }

    @Override
    public final void onRepeatModeChanged(int value) {
        int screen = this.index;
    }

    /**
     * Pausing or resuming changes no view. A paused player stays in the ready state, so its views
     * remain shown.
     */
    @Override
    public final void onIsPlayingChanged(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
        int screen = this.index;
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
        int screen = this.index;
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
        int screen = this.index;
    }

    /**
     * The older single-argument form is treated the same as the three-argument one above.
     */
    @Override
    public final void onPositionDiscontinuity(int value) {
        int screen = this.index;
    }

    @Override
    public final void onMetadata(Metadata data) {
        int screen = this.index;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes data) {
        int screen = this.index;
    }

    /**
     * The players built in PlayerSetupListener each get one media source, and item transitions
     * change no view here.
     */
    @Override
    public final void onMediaItemTransition(MediaItem data, int value) {
        int screen = this.index;
    }

    /**
     * This callback is also called with null when an error clears. Teardown happens in
     * onPlayerError, which receives the non-null exception.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        int screen = this.index;
    }

    /**
     * The older loading callback is ignored, like onIsLoadingChanged.
     */
    @Override
    public final void onLoadingChanged(boolean flag) {
        int screen = this.index;
    }

    /**
     * The views are revealed on the ready state rather than on the first rendered frame, so this
     * callback has nothing to do.
     */
    @Override
    public final void onRenderedFirstFrame() {
        int screen = this.index;
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo data) {
        int screen = this.index;
    }

    /**
     * The caption parameters written by PlayerSetupListener before the player is built are not
     * watched here.
     */
    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters data) {
        int screen = this.index;
    }

    /**
     * The list form of cues, like the CueGroup form, leaves subtitle display to the PlayerView.
     */
    @Override
    public final void onCues(List<Cue> items) {
        int screen = this.index;
    }

    /**
     * Timeline updates, such as a moving live window, change no view.
     */
    @Override
    public final void onTimelineChanged(Timeline data, int value) {
        int screen = this.index;
    }

    /**
     * The setPlayWhenReady calls in PlayerSetupListener and in onPlayerError may arrive here, and
     * they have no effect.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
        int screen = this.index;
    }
}
