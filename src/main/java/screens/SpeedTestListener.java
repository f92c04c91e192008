package screens;

import app.listeners.DispatchCallback;
import app.listeners.SpeedUpdateRunnable;
import app.task.SpeedSample;

import dralatra.player.activity.NetworkSpeedActivity;

import speedtest.SpeedTest;

/**
 * The speed test's listener for NetworkSpeedActivity (DeferredTask kind 28 builds it with kind 1).
 * Each sample sets the download speed and the arrow (SpeedUpdateRunnable 1), then the mean of the
 * last two rates as the total (DispatchCallback.updateSpeed); the end of the test goes to the
 * screen. Rates are in bits per second.
 */
public final class SpeedTestListener implements SpeedTest.Listener {

    public final int kind;
    public final DispatchCallback callback;

    public SpeedTestListener(int kind, NetworkSpeedActivity activity) {
        this.kind = kind;
        this.callback = new DispatchCallback(kind, activity);
    }

    @Override
    public void onProgress(double previousRate, double currentRate) {
        NetworkSpeedActivity activity = (NetworkSpeedActivity) callback.target;
        activity.speed = NetworkSpeedActivity.toSpeed((float) (currentRate / 1000000.0));
        activity.previousRotation = NetworkSpeedActivity.toRotation(activity.lastSpeed);
        activity.currentRotation = NetworkSpeedActivity.toRotation(activity.speed);
        activity.runOnUiThread(new SpeedUpdateRunnable(callback, currentRate, 1));
        activity.lastSpeed = activity.speed;
        callback.updateSpeed(sample(previousRate, currentRate));
    }

    @Override
    public void onComplete(double averageRate) {
        NetworkSpeedActivity activity = (NetworkSpeedActivity) callback.target;
        activity.speed = NetworkSpeedActivity.toSpeed((float) (averageRate / 1000000.0));
        activity.previousRotation = NetworkSpeedActivity.toRotation(activity.lastSpeed);
        activity.currentRotation = NetworkSpeedActivity.toRotation(activity.speed);
        activity.runOnUiThread(new SpeedUpdateRunnable(callback, averageRate, 1));
        activity.lastSpeed = activity.speed;
        callback.updateSpeed(sample(averageRate, averageRate));
        activity.runOnUiThread(() -> activity.showResult(true));
    }

    @Override
    public void onError(String message) {
        NetworkSpeedActivity activity = (NetworkSpeedActivity) callback.target;
        activity.runOnUiThread(() -> activity.showResult(false));
    }

    private static SpeedSample sample(double previousRate, double currentRate) {
        SpeedSample sample = new SpeedSample();
        sample.previousRate = previousRate;
        sample.currentRate = currentRate;
        return sample;
    }
}
