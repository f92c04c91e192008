/*
 * Relays Media3 player events to one of two activities, selected by kind: 0 treats target as
 * ExoPlayerLiveActivity, and any other value treats it as LauncherActivity. For the live player it
 * keeps the subtitle settings button, the loading bar, the keep-screen-on flag, the loudness
 * enhancer and a countdown timer in step with the player. It also counts failed loads in the
 * activity's streamType field, which onPlaybackStateChanged resets on ready and onPlayerError
 * raises. For the launcher, only an ended state or an error matter, and both move on to the next
 * screen.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import state.PlaybackState;
import app.keepalive.DeferredTask;
import app.timer.PlayerTimer;
import dralatra.player.R;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.LauncherActivity;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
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

import com.google.common.collect.UnmodifiableIterator;

import java.util.List;

public final class PlayerEventListener implements Player.Listener {

    /**
     * The target is cast according to this value in every handler that acts, so a target of the
     * wrong class fails with ClassCastException at the first event that reaches a cast.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public PlayerEventListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (kind) {
            case 0: {
                // The settings button is shown only when some text group has a first format whose
                // sample MIME type starts with "text". If none does, the button is hidden (8 is
                // View.GONE). Every text group must hold at least one format.
                UnmodifiableIterator<Tracks.Group> iterator = tracks.getGroups().iterator();
                // The target is cast on every pass, before the hasNext result is used, so kind 0
                // requires an ExoPlayerLiveActivity even when tracks has no groups.
                ExoPlayerLiveActivity exoPlayerLiveActivity;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                    if (!hasNext) {
                        exoPlayerLiveActivity.settingsButton.setVisibility(8);
                        return;
                    }
                    Tracks.Group group = iterator.next();
                    // Audio, video and other non-text groups are skipped without looking at their
                    // formats.
                    if (group.getType() != C.TRACK_TYPE_TEXT) {
                        continue;
                    }
                    // Only the group's first format is inspected. A text group whose first format
                    // has a null or non-text MIME type does not count, even if later formats
                    // would.
                    String mimeType = group.getTrackFormat(0).sampleMimeType;
                    if (mimeType != null && mimeType.startsWith("text")) {
                        break;
                    }
                }
                // Reached only through break, with exoPlayerLiveActivity already set by the last
                // pass.
                exoPlayerLiveActivity.settingsButton.setImageResource(R.drawable.settings_icon);
                exoPlayerLiveActivity.settingsButton.setVisibility(0);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Empty overrides such as this one ignore the event for every kind.
     */
    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize info) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // The new audio session id is handed to the activity each time it changes.
                    exoPlayerLiveActivity.setupLoudnessEnhancer(value);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // State 3 resets streamType to 1, which also restores the full retry count
                    // used in onPlayerError.
                    if (state == 3) {
                        // In Media3, Player.STATE_READY is 3 and STATE_BUFFERING is 2. On ready,
                        // the play button image is replaced and the loading bar is hidden (8 is
                        // View.GONE).
                        exoPlayerLiveActivity.playButton.setImageResource(2131231238);
                        exoPlayerLiveActivity.loadingBar.setVisibility(8);
                        exoPlayerLiveActivity.streamType = 1;
                        // The timer is started only while countDownTimer is still null. It is also
                        // skipped in picture-in-picture, on a TV box, once timerFinished is set,
                        // or when PlaybackState.timerEnabled is false or null, because
                        // Boolean.TRUE.equals treats null as false.
                        if (!exoPlayerLiveActivity.isFinishing() && !exoPlayerLiveActivity.isInPip
                                && !exoPlayerLiveActivity.isTvBox && !exoPlayerLiveActivity.timerFinished
                                && exoPlayerLiveActivity.countDownTimer == null
                                && Boolean.TRUE.equals(PlaybackState.timerEnabled)) {
                            exoPlayerLiveActivity.countDownTimer = new PlayerTimer(exoPlayerLiveActivity,
                                    exoPlayerLiveActivity.timerDurationMs, 2).start();
                        }
                    } else if (state == 2) {
                        // Buffering only shows the loading bar, while idle and ended states leave
                        // the UI as it is.
                        exoPlayerLiveActivity.loadingBar.setVisibility(0);
                    }
                }
                return;
            }
            default:
                // The launcher continues on state 4 here or on any error in onPlayerError, so either
                // path lets the launch proceed.
                if (state == 4) {
                    // State 4 is Player.STATE_ENDED, and other states are ignored for the
                    // launcher.
                    LauncherActivity launcherActivity = (LauncherActivity) target;
                    if (!launcherActivity.isFinishing()) {
                        launcherActivity.navigateNext();
                    }
                }
                return;
        }
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands parameters) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // streamType counts attempts from 1 to 5. Starting from 1, four errors show
                    // "2/5" through "5/5", and each posts DeferredTask(21, this) after 600 ms on
                    // the main looper. The fifth error stops the player, shows the error UI and
                    // resets the count to 1.
                    if (exoPlayerLiveActivity.streamType < 5) {
                        exoPlayerLiveActivity.streamType++;
                        // The toast text is the service_number string followed directly by the
                        // count and "/5 ", with no space before the number.
                        Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.service_number) + exoPlayerLiveActivity.streamType + "/5 ", Toast.LENGTH_SHORT).show();
                        // The retry is posted rather than run inline, so it happens after this
                        // error callback has returned. The task receives this listener, not the
                        // activity.
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(21, this), 600L);
                    } else {
                        exoPlayerLiveActivity.streamType = 1;
                        // On final failure, playback stops, the lock button shows, previous and
                        // next are hidden, and the play button shows the error outline icon (0 is
                        // View.VISIBLE, 8 is View.GONE).
                        exoPlayerLiveActivity.exoPlayer.stop();
                        exoPlayerLiveActivity.lockButton.setVisibility(0);
                        exoPlayerLiveActivity.prevButton.setVisibility(8);
                        exoPlayerLiveActivity.nextButton.setVisibility(8);
                        exoPlayerLiveActivity.playButton.setImageResource(R.drawable.ic_baseline_error_outline_24);
                        exoPlayerLiveActivity.playButton.setVisibility(0);
                        exoPlayerLiveActivity.loadingBar.setVisibility(8);
                        // The Media3 error code name is appended directly to the err_load_media
                        // text.
                        Toast.makeText(exoPlayerLiveActivity, exoPlayerLiveActivity.getString(R.string.err_load_media) + error.getErrorCodeName(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                LauncherActivity launcherActivity = (LauncherActivity) target;
                if (!launcherActivity.isFinishing()) {
                    // Any error, whatever its code, sends the launcher on, and there is no retry
                    // for this kind.
                    launcherActivity.navigateNext();
                }
                return;
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onIsPlayingChanged(boolean keepScreenOn) {
        switch (kind) {
            case 0: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) target;
                if (!exoPlayerLiveActivity.isFinishing()) {
                    // Keeps the screen awake while isPlaying is true and releases it when
                    // isPlaying becomes false.
                    exoPlayerLiveActivity.playerView.setKeepScreenOn(keepScreenOn);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public final void onPositionDiscontinuity(int value) {
    }

    @Override
    public final void onMetadata(Metadata parameters) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onLoadingChanged(boolean flag) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo timeline) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters tracks) {
    }

    @Override
    public final void onCues(List<Cue> list) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
    }
}
