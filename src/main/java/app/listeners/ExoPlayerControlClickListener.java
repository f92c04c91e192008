/*
 * Handles taps on the video player's controls, and the mode given at construction fixes the
 * action. Each mode calls into ExoPlayerActivity or its player view: resize cycling, info panel,
 * close, volume, hiding the controller, next episode, episode list, picture-in-picture or back.
 * The listener keeps no state of its own. The resize cycle keeps its position in the activity's
 * defaultSpeedIndex field, so the cycle continues across listener instances.
 */
package app.listeners;

import android.view.View;

import androidx.media3.common.C;

import dralatra.player.activity.ExoPlayerActivity;

public final class ExoPlayerControlClickListener implements View.OnClickListener {

    private final ExoPlayerActivity playerActivity;
    private final int mode;

    public ExoPlayerControlClickListener(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.playerActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // Mode 0 does nothing until both the player and its view exist; the other modes
                // make no such check.
                if (playerActivity.player != null && playerActivity.playerView != null) {
                    // Modos de redimensionamento: 3 = preencher, 4 = zoom, 0 = ajustar
                    switch (playerActivity.defaultSpeedIndex) {
                        // Cycle position 1 moves to 2, 2 moves to 3 and 3 goes back to 1. Any
                        // other value is reset to 1 without changing the resize mode, so that tap
                        // only restarts the cycle.
                        case 1 -> {
                            playerActivity.playerView.setResizeMode(3);
                            playerActivity.defaultSpeedIndex = 2;
                        }
                        case 2 -> {
                            playerActivity.playerView.setResizeMode(4);
                            playerActivity.defaultSpeedIndex = 3;
                        }
                        case 3 -> {
                            playerActivity.playerView.setResizeMode(0);
                            playerActivity.defaultSpeedIndex = 1;
                        }
                        default -> playerActivity.defaultSpeedIndex = 1;
                    }
                    // Runs after every branch, so each tap in mode 0 sets the scaling mode and
                    // shows the controller.
                    playerActivity.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    playerActivity.playerView.showController();
                }
            }
            case 1 -> {
        playerActivity.toggleInfoPanel(true);
    }
            case 2 -> {
        playerActivity.finish();
    }
            case 3 -> {
        playerActivity.adjustVolume(true);
    }
            case 4 -> {
        playerActivity.adjustVolume(false);
    }
            // Modes 5 and 7 both hide the controller. Mode 7 also hides the episodes panel and
            // opens the episode list.
            case 5 -> playerActivity.playerView.hideController();
            case 6 -> {
        playerActivity.playNextEpisode();
    }
            case 7 -> {
        playerActivity.playerView.hideController();
        playerActivity.episodesPanel.setVisibility(View.GONE);
        playerActivity.toggleEpisodeList(true);
    }
            case 8 -> {
        playerActivity.enterPipMode();
    }
            case 9 -> {
        playerActivity.toggleInfoPanel(false);
    }
            case 10 -> {
        // Mode 10 and any unlisted mode both route to handleBackPress.
        playerActivity.handleBackPress();
    }
            default -> {
        playerActivity.handleBackPress();
    }
        }

    }
}
