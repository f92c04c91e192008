/*
 * Set on the player's decor view by ExoPlayerEventListener mode 0. It reaches the activity through
 * that listener's public playerActivity field and calls ActivityBootstrap.setSystemUiVisible with
 * false for the changes tested below.
 */
package app.listeners;

import android.view.View;

import bootstrap.ActivityBootstrap;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final ExoPlayerEventListener owner;

    public SystemUiVisibilityListener(ExoPlayerEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Reaplica o modo imersivo quando as barras do sistema voltam a aparecer
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Callbacks where the fullscreen flag is still set do nothing.
            ActivityBootstrap.setSystemUiVisible(
                    owner.playerActivity,
                    owner.playerActivity.playerView,
                    false
            );
        }
    }
}
