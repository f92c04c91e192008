package runnable;

import android.widget.TextView;

import com.google.android.gms.internal.measurement.Z1_2;

import dralatra.player.R;
import dralatra.player.activity.ui.MovieUiActivity;

/**
 * The clock of {@link MovieUiActivity} (kind 3): posted on clockHandler in onResume and removed
 * in onPause, it writes the current time (24 h when is24Hour) into the clock text and posts
 * itself again a second later.
 */
public final class ClockUpdater implements Runnable {

    public final int kind;
    public final MovieUiActivity activity;

    public ClockUpdater(int kind, MovieUiActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        TextView clock = activity.findViewById(R.id.tv_clock);
        if (clock != null) {
            clock.setText(Z1_2.r(String.valueOf(System.currentTimeMillis() / 1000L), activity.is24Hour));
        }
        activity.clockHandler.postDelayed(this, 1000L);
    }
}
