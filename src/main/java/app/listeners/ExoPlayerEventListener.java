/*
 * Reacts to media3 player events for ExoPlayerActivity by changing the activity's views, its
 * fields and the player as the events arrive. Shared activity fields tie the callbacks together.
 * onPlayerError counts errors in volumeStep and onPlaybackStateChanged resets the count. A
 * non-null hideTimer keeps a second PlayerTimer from starting, and the error path and state
 * changes both set loadingProgress. Apart from the media item callback, every handled callback
 * returns early once the activity is finishing, so no views are touched while the activity is
 * being torn down.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import app.keepalive.DeferredTask;
import model.Episode;
import state.PlaybackState;
import app.timer.PlayerTimer;

import dralatra.player.R;
import dralatra.player.activity.ExoPlayerActivity;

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
 * Player event listener with mostly empty callbacks. Mode 0 reacts only to media item changes
 * (onMediaItemTransition). Every other handled callback returns early for mode 0, and the media
 * item branch does nothing for other modes.
 */
public final class ExoPlayerEventListener implements Player.Listener {

    /**
     * Public because SystemUiVisibilityListener and DeferredTask (19, the retry) read the activity
     * through it.
     */
    public final ExoPlayerActivity playerActivity;
    /**
     * Whether the mode is 0 or any other value is the only distinction the callbacks draw.
     */
    private final int mode;

    public ExoPlayerEventListener(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.playerActivity = activity;
    }

    @Override
    public void onTracksChanged(Tracks value) {
    }

    @Override
    public void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // A size with a zero width or height, such as an unknown size, is skipped below. Only a
        // SurfaceView has its buffer fixed to the video size; other surface types are left alone.
        if (mode == 0) return;
        View videoSurfaceView = playerActivity.playerView.getVideoSurfaceView();
        if (videoSurfaceView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
            // Garantir que as dimensões sejam válidas
            if (videoSize.width > 0 && videoSize.height > 0) {
                // Definir o tamanho fixo do SurfaceView com as dimensões originais do vídeo
                surfaceView.getHolder().setFixedSize(videoSize.width, videoSize.height);
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public void onVolumeChanged(float value) {
    }

    @Override
    public void onCues(CueGroup value) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;
        // Each new audio session id is handed to enableLoudnessEnhancer, so that method always
        // receives the player's latest session id.
        playerActivity.enableLoudnessEnhancer(audioSessionId);
    }

    // Estados: 2 = carregando, 3 = pronto, 4 = finalizado
    @Override
    public void onPlaybackStateChanged(int state) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;
        // On ready, the spinner hides. When the content (item 1, after the intro clip) is ready,
        // volumeStep goes back to 1, so the error count used in onPlayerError starts over.
        if (state == 3) {
            // Ajusta a view para filmes/episódios
            playerActivity.loadingProgress.setVisibility(View.GONE);
            if (playerActivity.player.getCurrentMediaItemIndex() == 1) {
                playerActivity.volumeStep = 1;
            }

            // The timer starts only when picture-in-picture is off, the device is not a TV,
            // isTimerStopped is false, the global flag is on and hideTimer holds no timer yet.
            // Boolean.TRUE.equals treats a null timerEnabled as off.
            if (
                    !playerActivity.isFinishing() &&
                            !playerActivity.isInPipMode &&
                            !playerActivity.isTv &&
                            !playerActivity.isTimerStopped &&
                            playerActivity.hideTimer == null &&
                            Boolean.TRUE.equals(PlaybackState.timerEnabled)
            ) {
                // Storing the timer keeps hideTimer non-null, so later ready events start no
                // further timer until something clears the field.
                playerActivity.hideTimer = new PlayerTimer(
                        playerActivity,
                        playerActivity.timeoutMillis,
                        1
                ).start();
            }
        } else if (state == 2) {
            playerActivity.loadingProgress.setVisibility(View.VISIBLE);
        } else {
            // Any exception in the history and autoplay block is swallowed, such as one from a
            // null playerType or a failed episode lookup. The rest of the block is then skipped
            // and nothing reaches the player.
            try {
                // Only the ended state saves history; any state other than loading and ready falls
                // through here and does nothing. A movie is saved tagged movie_seek with its id
                // and title; an episode list is saved tagged epi_seek with the current episode's
                // id and title.
                if (state == 4 && playerActivity.watchHistory != null) {
                    if (playerActivity.playerType.equals("movie")) {

                        playerActivity.watchHistory.updateSeek(
                                "movie_seek",
                                playerActivity.movieId,
                                playerActivity.title
                        );

                    } else if (playerActivity.playerType.equals("episodes")) {

                        // The ended episode is looked up by PlaybackState.episodeIndex in the
                        // shared episode list, so the index must still point at the item that just
                        // played.
                        Episode current = (Episode) PlaybackState.episodes.get(PlaybackState.episodeIndex);
                        playerActivity.watchHistory.updateSeek(
                                "epi_seek",
                                current.id,
                                current.title
                        );

                        // Autoplay reads is_autoplay_epg, which defaults to true when it was never
                        // saved, and the save screen writes it only for non-playlist logins. The
                        // next episode starts through ExoPlayerRunnable mode 1, posted 30 ms later
                        // on the main looper instead of being called inside this player callback.
                        if (((SharedPreferences) playerActivity.settings.preferences).getBoolean("is_autoplay_epg", true)) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new ExoPlayerRunnable(playerActivity, 1),
                                    30);
                        }

                    }
                }
            } catch (Exception e) {
                // Ignorado
            }
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;

        // Errors are counted in volumeStep. Starting from 1, errors show 2/5 through 5/5, each
        // posting DeferredTask after 600 ms. The next error with the count at 5 resets it to 1,
        // stops the player and shows the error text.
        if (playerActivity.volumeStep < 5) {
            playerActivity.volumeStep++;
            Toast.makeText(
                    playerActivity,
                    playerActivity.getString(R.string.changing_volume)
                            + playerActivity.volumeStep
                            + "/5 ",
                    Toast.LENGTH_SHORT
            ).show();
            new Handler(Looper.getMainLooper()).postDelayed(
                    new DeferredTask(19, this),
                    600
            );
            return;
        }

        // Resetting the count before stopping lets the next playback attempt start again from 1.
        playerActivity.volumeStep = 1;
        playerActivity.player.stop();
        playerActivity.loadingProgress.setVisibility(View.GONE);

        // getErrorCodeName gives the symbolic name of the exception's error code, which is
        // appended to the prefix string.
        String msg = playerActivity.getString(R.string.playback_error_prefix)
                + error.getErrorCodeName();
        Toast.makeText(playerActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {
    }

    @Override
    public void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public void onSurfaceSizeChanged(int first, int second) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata value) {
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata value) {
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onIsPlayingChanged(boolean keepScreenOn) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;
        // The screen stays on only while the player is actually playing; pausing, buffering or
        // ending clears the flag.
        playerActivity.playerView.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onMetadata(Metadata value) {
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes value) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        switch (mode) {
            case 0 -> {
                // In mode 0, an item whose media id contains the checked file name hides the top
                // bar and episodes panel and keeps system bars hidden. Any other item restores
                // controller auto-show with a 5000 ms timeout, resize mode 0 and a visible top
                // bar.
                if (mediaItem != null && mediaItem.mediaId.contains("dralatra.mp4")) {
                    playerActivity.findViewById(R.id.player_top_bar).setVisibility(View.GONE);
                    if (playerActivity.episodesPanel.getVisibility() != View.GONE) {
                        playerActivity.episodesPanel.setVisibility(View.GONE);
                    }
                    // setOnSystemUiVisibilityChangeListener replaces any earlier listener on the
                    // decor view, so repeated matching items leave a single
                    // SystemUiVisibilityListener. A later non-matching item does not remove it.
                    playerActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(ExoPlayerEventListener.this));
                } else {
                    playerActivity.playerView.setControllerShowTimeoutMs(5000);
                    playerActivity.playerView.setControllerAutoShow(true);
                    playerActivity.playerView.setResizeMode(0);
                    playerActivity.findViewById(R.id.player_top_bar).setVisibility(View.VISIBLE);
                }
            }
            default -> {
            }
        }
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onLoadingChanged(boolean flag) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo value) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters value) {
    }

    @Override
    public void onCues(List<Cue> values) {
    }

    @Override
    public void onTimelineChanged(Timeline value, int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean flag, int value) {
    }
}
