/*
 * Mirrors the live player's controller visibility into the activity's overlay flag, key-toggle
 * flag and system UI. On a TV box it also moves focus to the play button when the controls appear.
 */
package app.listeners;

import androidx.media3.ui.PlayerView;

import bootstrap.ActivityBootstrap;
import dralatra.player.activity.ExoPlayerLiveActivity;

public final class PlayerStateListener implements PlayerView.ControllerVisibilityListener {

    public final ExoPlayerLiveActivity activity;

    public PlayerStateListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // 0 is View.VISIBLE, and any other value counts as hidden.
        activity.overlayShown = visibility == 0;
        activity.isKeyToggleDisabled = activity.playerView.isControllerFullyVisible();
        ActivityBootstrap.setSystemUiVisible(activity, activity.playerView, visibility == 0);

        if (activity.isTvBox && visibility == 0) {
            activity.playButton.requestFocus();
        }
    }
}
