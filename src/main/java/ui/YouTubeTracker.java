package ui;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Follows the trailer player's state (added as a listener once the player is ready), so a
 * play/pause control (ItemClickListener 17) can pause while playing and play otherwise.
 */
public final class YouTubeTracker extends AbstractYouTubePlayerListener {

    public final View view;
    public final YouTubePlayer player;
    public final YouTubePlayerView playerView;
    public PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNKNOWN;

    public YouTubeTracker(View view, YouTubePlayer player, YouTubePlayerView playerView) {
        this.view = view;
        this.player = player;
        this.playerView = playerView;
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
        this.state = playerState;
    }
}
