/*
 * Player listener for YouTubePlayerActivity. Once the player reports ready, it attaches a
 * YouTubeTracker bound to the given view and the activity's player view, then loads or cues the
 * video id if one was given.
 */
package app.listeners;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import dralatra.player.activity.YouTubePlayerActivity;

import ui.YouTubeTracker;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

public final class YouTubeReadyListener extends AbstractYouTubePlayerListener {
    public final YouTubePlayerActivity activity;
    public final View view;
    public final String videoId;

    public YouTubeReadyListener(YouTubePlayerActivity youTubePlayerActivity, View view, String videoId) {
        this.activity = youTubePlayerActivity;
        this.view = view;
        this.videoId = videoId;
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        YouTubePlayerActivity youTubePlayerActivity = this.activity;
        YouTubeTracker tracker = new YouTubeTracker(this.view, youTubePlayer, youTubePlayerActivity.youTubePlayerView);
        YouTubePlayer player = youTubePlayer;
        player.addListener(tracker);
        String str = this.videoId;
        // A null id leaves the player ready with the tracker attached but nothing queued.
        if (str != null) {
            // loadOrCueVideo uses the activity lifecycle to decide: it plays from 0 seconds when
            // the lifecycle is resumed, and only cues the video otherwise.
            YouTubePlayerUtils.loadOrCueVideo(player, youTubePlayerActivity.getLifecycle(), str, 0.0f);
        }
    }
}
