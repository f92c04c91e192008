package app.listeners;

import bootstrap.ActivityBootstrap;
import dralatra.player.activity.ExoPlayerLiveActivity;

public final class PlayerStateListener implements H1.C_2 {

    public final ExoPlayerLiveActivity activity;

    public PlayerStateListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int visibility) {
        H1.t_2 ctrl = activity.playerView.N;
        // A visibility of 0 (View.VISIBLE) marks the controls as showing. A null controller leaves
        // input unlocked.
        activity.returnToControls = visibility == 0;
        activity.inputLocked = ctrl != null && ctrl.g();
        ActivityBootstrap.setSystemUiVisible(activity, activity.playerView, visibility == 0);

        // On TV, focus moves to the play button whenever visibility becomes 0.
        if (activity.isTv && visibility == 0) {
            activity.playButton.requestFocus();
        }
    }
}
