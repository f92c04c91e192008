package callback;

import android.view.View;

import dralatra.player.R;
import dralatra.player.activity.ui.MovieUiActivity;
import prefs.PrefUtils;

/**
 * Progress ticker of {@link MovieUiActivity} for a section the background update has reloaded:
 * mode 0 live TV, 1 movies, 2 series. Every 10 ms it advances the section's bar by one up to 100,
 * stores the section's date and redraws it on each step, and hides the bar and the section's
 * hint views at 99.
 * Modes 3-5 and 6-8 drive the same bars while a tile's load runs (to 50) and once it has ended
 * (to 100, without storing the date).
 */
public final class DelayedStartAction implements Runnable {

    public final MovieUiActivity activity;
    public final int mode;

    public DelayedStartAction(MovieUiActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Modes 0 and 6: live TV to 100; mode 0 also stores and redraws the section's date.
            case 0, 6 -> {
                if (activity.liveProgress < 100) {
                    activity.pgb_live.setProgress(++activity.liveProgress);
                    if (activity.liveProgress == 99) {
                        activity.findViewById(R.id.vw_live_tv).setVisibility(View.GONE);
                        activity.findViewById(R.id.vw_live_epg).setVisibility(View.GONE);
                        activity.findViewById(R.id.vw_catch_up).setVisibility(View.GONE);
                        activity.findViewById(R.id.vw_multiple_screen).setVisibility(View.GONE);
                        activity.pgb_live.setVisibility(View.GONE);
                    }
                    stampDate("date_tv");
                    activity.liveHandler.postDelayed(this, 10L);
                }
            }
            // Modes 1 and 7: movies, the same way.
            case 1, 7 -> {
                if (activity.movieProgress < 100) {
                    activity.pgb_movies.setProgress(++activity.movieProgress);
                    if (activity.movieProgress == 99) {
                        activity.findViewById(R.id.vw_movie).setVisibility(View.GONE);
                        activity.pgb_movies.setVisibility(View.GONE);
                    }
                    stampDate("date_movies");
                    activity.movieHandler.postDelayed(this, 10L);
                }
            }
            // Modes 3, 4 and 5 run while a section loads: live, movies, series up to 50 every 20 ms.
            case 3 -> {
                if (activity.liveProgress < 50) {
                    activity.pgb_live.setProgress(++activity.liveProgress);
                    activity.liveHandler.postDelayed(this, 20L);
                }
            }
            case 4 -> {
                if (activity.movieProgress < 50) {
                    activity.pgb_movies.setProgress(++activity.movieProgress);
                    activity.movieHandler.postDelayed(this, 20L);
                }
            }
            case 5 -> {
                if (activity.seriesProgress < 50) {
                    activity.pgb_series.setProgress(++activity.seriesProgress);
                    activity.seriesHandler.postDelayed(this, 20L);
                }
            }
            // Series (mode 2 and 8, the same way).
            default -> {
                if (activity.seriesProgress < 100) {
                    activity.pgb_series.setProgress(++activity.seriesProgress);
                    if (activity.seriesProgress == 99) {
                        activity.findViewById(R.id.vw_serials).setVisibility(View.GONE);
                        activity.pgb_series.setVisibility(View.GONE);
                    }
                    stampDate("date_series");
                    activity.seriesHandler.postDelayed(this, 10L);
                }
            }
        }
    }

    /**
     * Modes 0 to 2 (a background update) store the section's date and redraw it on each step;
     * modes 6 to 8 finish a tile's load, whose date is already stored.
     */
    private void stampDate(String key) {
        if (mode < 3) {
            activity.sessionPrefs.saveTimestamp(key);
            activity.updateSectionVisibility(PrefUtils.hasDate(activity.sessionPrefs, key), key, false);
        }
    }
}
