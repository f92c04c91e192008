/*
 * Animates one of VUIActivity's three progress bars by re-posting itself on a Handler every 10 ms.
 * Each run adds one to a counter field on the activity and sets it on a bar. At 99 it hides the
 * bar and some views, and the chain stops by itself once the counter is 100. The sets are named
 * series, movies and tv, and modes 2, 3 and 4 also save a timestamp and refresh the date label on
 * every tick. The movies set stamps date_tv, the series set date_movies and the tv set
 * date_series.
 */
package app.ui.handlers;

import dralatra.player.R;
import dralatra.player.activity.ui.VUIActivity;
import prefs.PrefUtils;

/**
 * Modes 0 and 3 use the series set, 1 and 2 the movies set, and 4 and every other value the tv
 * set. The counters live on the activity, so runnables on one set share them.
 */
public final class VuiProgressRunnable implements Runnable {
    public final VUIActivity activity;
    public final int mode;

    public VuiProgressRunnable(VUIActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * The counter is not reset here, so a runnable posted after its counter reached 100 returns
     * without changing anything.
     */
    @Override // java.lang.Runnable
    public final void run() {
        VUIActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int progress = activity.seriesProgressCount;
                // Trace from 0: the 99th run sets 99 and hides the views. The 100th run sets 100
                // and posts once more, and that run fails this test and stops, so the fill takes
                // about a second at the 10 ms minimum gap.
                if (progress < 100) {
                    int next = progress + 1;
                    activity.seriesProgressCount = next;
                    activity.seriesProgress.setProgress(next);
                    // 8 is View.GONE, so the hidden views also give up their layout space.
                    if (activity.seriesProgressCount == 100 - 1) {
                        activity.findViewById(R.id.tvSeriesDateTitle).setVisibility(8);
                        activity.seriesProgress.setVisibility(8);
                    }
                    // Posting this same instance again is what makes the next step happen; without
                    // it the bar would move only once.
                    activity.seriesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 1: {
                int progress = activity.moviesProgressCount;
                if (progress < 100) {
                    int next = progress + 1;
                    activity.moviesProgressCount = next;
                    activity.moviesProgress.setProgress(next);
                    // The movies set hides tvAddMacToServer, nestedMenuScrollView, llScreenShot,
                    // llMenu and its own bar.
                    if (activity.moviesProgressCount == 100 - 1) {
                        activity.findViewById(R.id.tvAddMacToServer).setVisibility(8);
                        activity.findViewById(R.id.nestedMenuScrollView).setVisibility(8);
                        activity.findViewById(R.id.llScreenShot).setVisibility(8);
                        activity.findViewById(R.id.llMenu).setVisibility(8);
                        activity.moviesProgress.setVisibility(8);
                    }
                    activity.moviesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 2: {
                int progress = activity.moviesProgressCount;
                if (progress < 100) {
                    int next = progress + 1;
                    activity.moviesProgressCount = next;
                    activity.moviesProgress.setProgress(next);
                    if (activity.moviesProgressCount == 100 - 1) {
                        activity.findViewById(R.id.tvAddMacToServer).setVisibility(8);
                        activity.findViewById(R.id.nestedMenuScrollView).setVisibility(8);
                        activity.findViewById(R.id.llScreenShot).setVisibility(8);
                        activity.findViewById(R.id.llMenu).setVisibility(8);
                        activity.moviesProgress.setVisibility(8);
                    }
                    // Each tick rewrites the date_tv stamp and passes the fresh hasDate result,
                    // with Boolean.FALSE, to updateDateLabel.
                    activity.appSettings.saveTimestamp("date_tv");
                    activity.updateDateLabel(PrefUtils.hasDate(activity.appSettings, "date_tv"), "date_tv", Boolean.FALSE);
                    activity.moviesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 3: {
                int progress = activity.seriesProgressCount;
                if (progress < 100) {
                    int next = progress + 1;
                    activity.seriesProgressCount = next;
                    activity.seriesProgress.setProgress(next);
                    if (activity.seriesProgressCount == 100 - 1) {
                        activity.findViewById(R.id.tvSeriesDateTitle).setVisibility(8);
                        activity.seriesProgress.setVisibility(8);
                    }
                    activity.appSettings.saveTimestamp("date_movies");
                    activity.updateDateLabel(PrefUtils.hasDate(activity.appSettings, "date_movies"), "date_movies", Boolean.FALSE);
                    activity.seriesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 4: {
                int progress = activity.tvProgressCount;
                if (progress < 100) {
                    int next = progress + 1;
                    activity.tvProgressCount = next;
                    activity.tvProgress.setProgress(next);
                    if (activity.tvProgressCount == 100 - 1) {
                        // The tv set hides tvUpdateVersion and its bar at 99, and in mode 4 each
                        // tick stamps date_series.
                        activity.findViewById(R.id.tvUpdateVersion).setVisibility(8);
                        activity.tvProgress.setVisibility(8);
                    }
                    activity.appSettings.saveTimestamp("date_series");
                    activity.updateDateLabel(PrefUtils.hasDate(activity.appSettings, "date_series"), "date_series", Boolean.FALSE);
                    activity.tvHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            default: {
                int progress = activity.tvProgressCount;
                if (progress < 100) {
                    int next = progress + 1;
                    activity.tvProgressCount = next;
                    activity.tvProgress.setProgress(next);
                    if (activity.tvProgressCount == 100 - 1) {
                        activity.findViewById(R.id.tvUpdateVersion).setVisibility(8);
                        activity.tvProgress.setVisibility(8);
                    }
                    activity.tvHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
        }
    }
}
