/*
 * Animates a progress bar of ChristmasActivity by reposting itself on the matching activity
 * handler every 10 ms while the activity's counter is below 100. Modes 0 and 3 drive the movies
 * bar, 1 and 2 the TV bar, and 4 and any other mode the series bar. Modes 2, 3 and 4 also save
 * that section's timestamp and refresh its date display. The counters are fields of the activity,
 * so the starting value comes from the activity's state, and the two TV modes share
 * tvProgressCount.
 */
package app.ui.handlers;

import android.view.View;

import prefs.PrefUtils;
import dralatra.player.activity.ui.ChristmasActivity;

/**
 * Advances one of the progress bars of {@link ChristmasActivity} by one step every 10 ms up to 100,
 * hiding the bar and its hints at 99; some modes also refresh the stored date on each step.
 */
public final class ChristmasProgressTicker implements Runnable {

    public final ChristmasActivity activity;
    public final int mode;

    public ChristmasProgressTicker(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                // Trace from a count of 0: each run adds one, the views are hidden when the count
                // hits 99, the step to 100 still posts once more, and that final run finds 100 and
                // stops, about 100 steps of 10 ms.
                if (activity.moviesProgressCount < 100) {
                    activity.moviesProgress.setProgress(++activity.moviesProgressCount);
                    if (activity.moviesProgressCount == 99){
                        // Hiding happens at 99 rather than 100, so the bar is already gone before
                        // its last value is set.
                        activity.findViewById(2131428593).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }
                    activity.moviesHandler.postDelayed(this, 10L);
                }
            }
            case 1 -> {
                if (activity.tvProgressCount < 100) {
                    activity.tvProgress.setProgress(++activity.tvProgressCount);
                    if(activity.tvProgressCount==99){
                        // The four extra views hidden with the TV bar are looked up by id on each
                        // call; they must exist in the activity layout, or findViewById returns
                        // null and setVisibility throws.
                        activity.findViewById(2131428592).setVisibility(View.GONE);
                        activity.findViewById(2131428591).setVisibility(View.GONE);
                        activity.findViewById(2131428584).setVisibility(View.GONE);
                        activity.findViewById(2131428596).setVisibility(View.GONE);
                        activity.tvProgress.setVisibility(View.GONE);
                    }
                    activity.tvHandler.postDelayed(this, 10L);
                }
            }
            case 2 -> {
                if (activity.tvProgressCount < 100) {
                    activity.tvProgress.setProgress(++activity.tvProgressCount);
                    if(activity.tvProgressCount==99){
                        activity.findViewById(2131428592).setVisibility(View.GONE);
                        activity.findViewById(2131428591).setVisibility(View.GONE);
                        activity.findViewById(2131428584).setVisibility(View.GONE);
                        activity.findViewById(2131428596).setVisibility(View.GONE);
                        activity.tvProgress.setVisibility(View.GONE);
                    }

                    // The timestamp is saved before updateDateVisibility runs, so the hasDate
                    // check already sees the date just written; this happens on every step, not
                    // only the last.
                    activity.prefs.saveTimestamp("date_tv");
                    activity.updateDateVisibility(PrefUtils.hasDate(activity.prefs, "date_tv"),"date_tv",false);
                    activity.tvHandler.postDelayed(this, 10L);
                }
            }
            case 3 -> {
                if (activity.moviesProgressCount < 100) {
                    activity.moviesProgress.setProgress(++activity.moviesProgressCount);
                    if (activity.moviesProgressCount == 99){
                        activity.findViewById(2131428593).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }

                    activity.prefs.saveTimestamp("date_movies");
                    activity.updateDateVisibility(PrefUtils.hasDate(activity.prefs, "date_movies"),"date_movies",false);
                    activity.moviesHandler.postDelayed(this, 10L);
                }
            }
            case 4 -> {
                if (activity.seriesProgressCount < 100) {
                    activity.seriesProgress.setProgress(++activity.seriesProgressCount);
                    if (activity.seriesProgressCount == 99){
                        activity.findViewById(2131428602).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }
                    activity.prefs.saveTimestamp("date_series");
                    activity.updateDateVisibility(PrefUtils.hasDate(activity.prefs, "date_series"),"date_series",false);
                    activity.seriesHandler.postDelayed(this, 10L);
                }
            }
            // The default branch covers mode 5 and any other unlisted value, and drives the series
            // bar without touching the stored date.
            default -> {
                if (activity.seriesProgressCount < 100) {
                    activity.seriesProgress.setProgress(++activity.seriesProgressCount);
                    if (activity.seriesProgressCount == 99){
                        activity.findViewById(2131428602).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }
                    activity.seriesHandler.postDelayed(this, 10L);
                }
            }
        }
    }
}
