/*
 * Handles the two buttons of NetworkSpeedActivity. Action 0 closes the screen. Any other action
 * hides the failure view, shows the progress view and runs DeferredTask(28, activity) on the main
 * thread half a second later.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.keepalive.DeferredTask;

import dralatra.player.R;
import dralatra.player.activity.NetworkSpeedActivity;

public final class NetworkSpeedClickListener implements View.OnClickListener {

    public final int action;
    public final NetworkSpeedActivity actionDownEvent;

    public NetworkSpeedClickListener(NetworkSpeedActivity networkSpeedActivity, int action) {
        this.action = action;
        this.actionDownEvent = networkSpeedActivity;
    }

    @Override
    public final void onClick(View view) {
        NetworkSpeedActivity activity = this.actionDownEvent;
        switch (action) {
            case 0:
                int value = NetworkSpeedActivity.sharedValue;
                activity.finish();
                break;
            default:
                int value2 = NetworkSpeedActivity.sharedValue;
                activity.findViewById(R.id.net_main_failed).setVisibility(View.GONE);
                activity.findViewById(R.id.net_main_progress).setVisibility(View.VISIBLE);
                // The Handler is bound to the main Looper, so the task runs on the UI thread, and
                // the progress view stays shown for at least 500 ms before it starts.
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(28, activity), 500L);
                break;
        }
    }
}
