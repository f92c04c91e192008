package app.listeners;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import dralatra.player.activity.YouTubePlayerActivity;

import ui.YouTubeTracker;

public final class YouTubeReadyListener extends R8.a_2 {
    public final YouTubePlayerActivity activity;
    public final View view;
    public final String videoId;

    public YouTubeReadyListener(YouTubePlayerActivity youTubePlayerActivity, View view, String videoId) {
        this.activity = youTubePlayerActivity;
        this.view = view;
        this.videoId = videoId;
    }

    @Override
    public final void j(Q8.a_2 youTubePlayer) {
        YouTubePlayerActivity youTubePlayerActivity = this.activity;
        YouTubeTracker tracker = new YouTubeTracker(this.view, youTubePlayer, youTubePlayerActivity.youTubePlayerView);
        U8.j player = (U8.j) youTubePlayer;
        player.c.add(tracker);
        String str = this.videoId;
        // A null videoId means only the tracker is attached. The flag passed is true only while
        // the activity is RESUMED.
        if (str != null) {
            A4.h_2.u(player, youTubePlayerActivity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED, str, 0.0f);
        }
    }
}
