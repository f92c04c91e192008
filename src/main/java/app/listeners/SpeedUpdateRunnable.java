/*
 * Applies a measured speed to NetworkSpeedActivity, which it reaches through the target of a
 * DispatchCallback. Type 0 sets the arrow directly to currentRotation and shows the total speed.
 * Any other type animates the arrow from previousRotation to currentRotation and shows the
 * download speed.
 */
package app.listeners;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import dralatra.player.activity.NetworkSpeedActivity;

public final class SpeedUpdateRunnable implements Runnable {

    // 0: update total speed, otherwise: animate the arrow and update download speed
    public final int type;
    public final DispatchCallback holder;
    public final double speed;

    public SpeedUpdateRunnable(DispatchCallback dispatchCallback, double speed, int i) {
        this.type = i;
        this.holder = dispatchCallback;
        this.speed = speed;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DispatchCallback dispatchCallback = this.holder;
                double currentSpeed = this.speed;
                NetworkSpeedActivity networkSpeedActivity = (NetworkSpeedActivity) dispatchCallback.target;
                // A view animation only changes drawing, so this direct setRotation is what leaves
                // the arrow at its new angle.
                networkSpeedActivity.arrowView.setRotation(networkSpeedActivity.currentRotation);
                networkSpeedActivity.totalSpeedText.setText("Total Speed: " + NetworkSpeedActivity.formatSpeed(currentSpeed));
                return;
            }
            default: {
                DispatchCallback dispatchCallback = this.holder;
                double currentSpeed = this.speed;
                dispatchCallback.getClass();
                NetworkSpeedActivity networkSpeedActivity = (NetworkSpeedActivity) dispatchCallback.target;
                // Pivot type 1 with 0.5f puts the pivot at the arrow's own centre, half its width
                // and half its height.
                RotateAnimation rotateAnimation = new RotateAnimation(networkSpeedActivity.previousRotation, networkSpeedActivity.currentRotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                // The turn takes 500 ms at a constant rate, since LinearInterpolator applies no
                // easing.
                rotateAnimation.setDuration(500L);
                networkSpeedActivity.arrowView.startAnimation(rotateAnimation);
                networkSpeedActivity.downloadSpeedText.setText("Download Speed: " + NetworkSpeedActivity.formatSpeed(currentSpeed));
                return;
            }
        }
    }
}
