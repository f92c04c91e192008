/*
 * Keeps the player screen's chrome in step with the PlayerView controller. Each visibility change
 * is copied to the top bar, the episodes panel and the system bars, and it also updates two
 * activity flags. Picture-in-picture is checked first and overrides the rest: it hides the top bar
 * and the episodes panel whatever the controller does.
 */
package app.listeners;

import android.view.View;

import androidx.media3.ui.PlayerView;

import state.PlaybackState;
import bootstrap.ActivityBootstrap;

import dralatra.player.R;
import dralatra.player.activity.ExoPlayerActivity;

public final class ExoPlayerVisibilityListener implements PlayerView.ControllerVisibilityListener {

    public final ExoPlayerActivity playerActivity;

    public ExoPlayerVisibilityListener(ExoPlayerActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // 1) Atualiza estados de visibilidade principais
        playerActivity.exitConfirmPending = (visibility == View.VISIBLE);
        // Read from the view instead of from the visibility argument, so it reflects whether the
        // controller is fully shown.
        playerActivity.seekLocked = playerActivity.playerView.isControllerFullyVisible();

        // 2) Se estiver em PiP, esconde tudo e sai logo em seguida
        if (playerActivity.isInPipMode) {
            playerActivity.findViewById(R.id.player_top_bar).setVisibility(View.INVISIBLE);
            if (playerActivity.playerType.equals("episodes") &&
                    playerActivity.episodesPanel.getVisibility() != View.GONE) {
                playerActivity.episodesPanel.setVisibility(View.GONE);
            }
            return;
        }

        // 3) Modo normal (não-PiP)
        playerActivity.findViewById(R.id.player_top_bar).setVisibility(visibility);

        // 3.1) Painel de episódios
        if (playerActivity.playerType.equals("episodes")
                && PlaybackState.episodeIndex < PlaybackState.episodes.size()) {
            // Reached only when episodeIndex is inside the episode list; otherwise the panel keeps
            // its current visibility.
            playerActivity.episodesPanel.setVisibility(visibility);
        }

        // 3.2) Modo imersivo (se não for PiP)
        ActivityBootstrap.setSystemUiVisible(
                playerActivity,
                playerActivity.playerView,
                visibility == View.VISIBLE
        );

        // 3.3) Foco em TV
        if (playerActivity.isTv && visibility == View.VISIBLE) {
            try {
                // Any failure in finding or focusing the play/pause control is ignored, so the
                // visibility change still completes.
                playerActivity.findViewById(R.id.control_play_pause)
                        .requestFocus();
            } catch (Exception e) {
                // Ignorado
            }
        }
    }
}
