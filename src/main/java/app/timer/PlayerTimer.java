package app.timer;

import android.app.Activity;
import android.os.CountDownTimer;

import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;

/**
 * The players' sleep timer (PlaybackState.timerEnabled, timerMinutes), started when playback
 * is ready: when it runs out, playback stops and the player closes. Kind 1 is ExoPlayerActivity,
 * kind 2 ExoPlayerLiveActivity.
 */
public final class PlayerTimer extends CountDownTimer {

    public final Activity activity;
    public final int kind;

    public PlayerTimer(Activity activity, long durationMs, int kind) {
        super(durationMs, 1000L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        if (kind == 1) {
            ExoPlayerActivity playerActivity = (ExoPlayerActivity) activity;
            playerActivity.isTimerStopped = true;
            playerActivity.setPlaybackActive(false);
        } else {
            ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) activity;
            liveActivity.timerFinished = true;
            liveActivity.setPlayWhenReady(false);
        }
        activity.finish();
    }
}
