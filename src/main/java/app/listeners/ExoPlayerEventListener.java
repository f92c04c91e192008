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

import java.util.List;

/**
 * Player event listener with mostly empty callbacks. Mode 0 reacts only to media item changes (q).
 * Every other handled callback returns early for mode 0, and the q branch does nothing for other
 * modes.
 */
public final class ExoPlayerEventListener implements o0.T_2 {

    /**
     * Package-visible because SystemUiVisibilityListener reads the activity through it.
     */
    final ExoPlayerActivity playerActivity;
    private final int mode;

    public ExoPlayerEventListener(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.playerActivity = activity;
    }

    @Override
    public void A(o0.m0_2 value) {
    }

    @Override
    public void B(int value, boolean flag) {
    }

    @Override
    public void C(o0.q0_2 videoSize) {
        if (mode == 0) return;
        View videoSurfaceView = playerActivity.playerView.getVideoSurfaceView();
        // setFixedSize applies only to a SurfaceView. When either value is zero or less, the call
        // is skipped and the holder keeps its current size.
        if (videoSurfaceView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
            // Garantir que as dimensões sejam válidas
            if (videoSize.a > 0 && videoSize.b > 0) {
                // Definir o tamanho fixo do SurfaceView com as dimensões originais do vídeo
                surfaceView.getHolder().setFixedSize(videoSize.a, videoSize.b);
            }
        }
    }

    @Override
    public void D(o0.J_2 value) {
    }

    @Override
    public void E(float value) {
    }

    @Override
    public void F(q0.c_2 value) {
    }

    @Override
    public void G(int audioSessionId) {
        if (mode == 0) return;
        // Nothing is attached once the activity is finishing.
        if (playerActivity.isFinishing()) return;
        playerActivity.enableLoudnessEnhancer(audioSessionId);
    }

    // Estados: 2 = carregando, 3 = pronto, 4 = finalizado
    @Override
    public void H(int state) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;
        // On ready, the spinner hides and volumeStep goes back to 1, so the error count used in J
        // starts over after each successful load.
        if (state == 3) {
            // Ajusta a view para filmes/episódios
            playerActivity.loadingProgress.setVisibility(View.GONE);
            playerActivity.volumeStep = 1;

            // The hide timer starts at most once per player: only when none exists, outside PiP
            // and TV, not stopped, and timerEnabled is TRUE. A null timerEnabled counts as off.
            if (
                    !playerActivity.isFinishing() &&
                            !playerActivity.isInPipMode &&
                            !playerActivity.isTv &&
                            !playerActivity.isTimerStopped &&
                            playerActivity.hideTimer == null &&
                            Boolean.TRUE.equals(PlaybackState.timerEnabled)
            ) {
                playerActivity.hideTimer = new PlayerTimer(
                        playerActivity,
                        playerActivity.timeoutMillis,
                        1
                ).start();
            }
        } else if (state == 2) {
            playerActivity.loadingProgress.setVisibility(View.VISIBLE);
        } else {
            // Any exception here, e.g. an episodeIndex past the list end, is swallowed so the end
            // event cannot crash the player.
            try {
                // On the ended state the watch position is recorded. For episodes, autoplay of the
                // next one defaults to on when "is_autoplay_epg" was never saved.
                if (state == 4 && playerActivity.watchHistory != null) {
                    if (playerActivity.playerType.equals("movie")) {

                        playerActivity.watchHistory.updateSeek(
                                "movie_seek",
                                playerActivity.movieId,
                                playerActivity.title
                        );

                    } else if (playerActivity.playerType.equals("episodes")) {

                        Episode current = (Episode) PlaybackState.episodes.get(PlaybackState.episodeIndex);
                        playerActivity.watchHistory.updateSeek(
                                "epi_seek",
                                current.id,
                                current.title
                        );

                        if (((SharedPreferences) playerActivity.settings.preferences).getBoolean("is_autoplay_epg", true)) {
                            // The next episode starts 30 ms later on the main looper instead of
                            // from inside this callback.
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
    public void I(o0.O_2 value) {
    }

    @Override
    public void J(o0.N error) {
        if (mode == 0) return;
        if (playerActivity.isFinishing()) return;

        // Errors are counted in volumeStep. Starting from 1, errors show 2/5 through 5/5, each
        // posting DeferredTask after 600 ms. The next error with the count at 5 resets it to 1,
        // calls h1 and shows the error text.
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

        playerActivity.volumeStep = 1;
        playerActivity.player.h1();
        playerActivity.loadingProgress.setVisibility(View.GONE);

        String msg = playerActivity.getString(R.string.playback_error_prefix)
                + error.a();
        Toast.makeText(playerActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void K(int value, o0.U_2 first, o0.U_2 second) {
    }

    @Override
    public void L(boolean flag) {
    }

    @Override
    public void M(int first, int second) {
    }

    @Override
    public void N(o0.H_2 value) {
    }

    @Override
    public void O(o0.H_2 value) {
    }

    @Override
    public void P(int value) {
    }

    @Override
    public void Q(boolean keepScreenOn) {
        if (mode == 0) return;
        // Screen-on follows the player's request but is ignored while finishing.
        if (playerActivity.isFinishing()) return;
        playerActivity.playerView.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void e(boolean flag) {
    }

    @Override
    public void f(int value) {
    }

    @Override
    public void h(boolean flag) {
    }

    @Override
    public void j(int value) {
    }

    @Override
    public void o(o0.Q_2 value) {
    }

    @Override
    public void p(o0.c_2 value) {
    }

    @Override
    public void q(o0.E_2 mediaItem, int reason) {
        switch (mode) {
            case 0 -> {
                // In mode 0, an item whose a value contains the checked file name hides the top
                // bar and episodes panel and keeps system bars hidden. Any other item restores
                // controller auto-show with a 5000 ms timeout, resize mode 0 and a visible top
                // bar.
                if (mediaItem != null && mediaItem.a.contains("dralatra.mp4")) {
                    playerActivity.findViewById(R.id.player_top_bar).setVisibility(View.GONE);
                    if (playerActivity.episodesPanel.getVisibility() != View.GONE) {
                        playerActivity.episodesPanel.setVisibility(View.GONE);
                    }
                    // The outer instance is passed so the new listener can reach playerActivity.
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
    public void r(o0.N error) {
    }

    @Override
    public void t(boolean flag) {
    }

    @Override
    public void u() {
    }

    @Override
    public void v(o0.S_2 value) {
    }

    @Override
    public void w(o0.k0_2 value) {
    }

    @Override
    public void x(List values) {
    }

    @Override
    public void y(o0.e0_2 value, int reason) {
    }

    @Override
    public void z(int value, boolean flag) {
    }
}
