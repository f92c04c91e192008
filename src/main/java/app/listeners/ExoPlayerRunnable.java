/*
 * Runs one ExoPlayerActivity action at a later time. Mode 0 calls preparePlayback and any other
 * mode calls playNextEpisode; ExoPlayerEventListener uses mode 1 when an episode ends and autoplay
 * is on.
 */
package app.listeners;

import dralatra.player.activity.ExoPlayerActivity;

public final class ExoPlayerRunnable implements Runnable {
    private final ExoPlayerActivity playerActivity;
    private final int mode;

    public ExoPlayerRunnable(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.playerActivity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                playerActivity.preparePlayback();
            }
            default -> {
                playerActivity.playNextEpisode();
            }
        }
    }
}
