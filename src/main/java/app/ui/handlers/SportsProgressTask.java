/*
 * Animates the movies, TV or series progress bar of a SportsActivity by raising a counter stored
 * on the activity and reposting itself on that bar's handler. Because the count lives on the
 * activity, the task resumes from its current value, and setting it back to 0 restarts the
 * animation. SportsStatusCallback posts it with index 0 or 5 once an update succeeds.
 */
package app.ui.handlers;

import android.view.View;

import dralatra.player.R;
import dralatra.player.activity.ui.SportsActivity;
import prefs.PrefUtils;

public final class SportsProgressTask implements Runnable {
    /**
     * 0 and 3 select the movies bar, 1 and 2 the TV bar, and 4 or any other value the series bar;
     * only 2, 3 and 4 also store and show a date.
     */
    public final int caseIndex;
    public final SportsActivity activity;

    public SportsProgressTask( SportsActivity activity, int caseIndex) {
    this.caseIndex = caseIndex;
    this.activity = activity;
}

    // Advances a progress bar one step and reschedules itself every 10 ms until it reaches 100
    @Override
	public void run() {

        // Each branch stops by skipping the repost. Starting at 0, the 100th run reaches 100 and
        // reposts once more, and the 101st run fails the < 100 check, roughly one second after the
        // first post.
        switch (caseIndex) {
            case 0:


                if (activity.moviesProgressValue < 100) {
                    activity.moviesProgressValue++;
                    activity.moviesProgress.setProgress(activity.moviesProgressValue);
                    // The bar is hidden at 99, one step short of full; the task still makes its
                    // final step to 100 on the hidden bar.
                    if (activity.moviesProgressValue == 99) {

                        activity.findViewById(R.id.progress_movies_btn).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }
                    activity.moviesHandler.postDelayed(this, 10);


                }

                break;
    case 1:


                if (activity.tvProgressValue < 100) {
                    activity.tvProgressValue++;
                    activity.tvProgress.setProgress(activity.tvProgressValue);
                    if (activity.tvProgressValue == 99) {
                        // The TV bar's top text, banner, button and bottom text are hidden
                        // together with the bar.
                        activity.findViewById(R.id.progress_tv_top_text).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_banner).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_btn).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_bottom_text).setVisibility(View.GONE);

                        activity.tvProgress.setVisibility(View.GONE);
                    }
                    activity.tvHandler.postDelayed(this, 10);
                }

                break;
    case 2:
                if (activity.tvProgressValue < 100) {
                    activity.tvProgressValue++;
                    activity.tvProgress.setProgress(activity.tvProgressValue);
                    if (activity.tvProgressValue == 99) {
                        activity.findViewById(R.id.progress_tv_top_text).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_banner).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_btn).setVisibility(View.GONE);
                        activity.findViewById(R.id.progress_tv_bottom_text).setVisibility(View.GONE);

                        activity.tvProgress.setVisibility(View.GONE);
                    }


                    // The date is stored and updateDateView refreshed on every step, up to 100
                    // times in one run instead of once at the end; hasDate is read after the save.
                    activity.preferences.saveTimestamp("date_tv");
                    activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_tv"), "date_tv", false);


                    activity.tvHandler.postDelayed(this, 10);
                }

                break;
    case 3:
                if (activity.moviesProgressValue < 100) {
                    activity.moviesProgressValue++;
                    activity.moviesProgress.setProgress(activity.moviesProgressValue);
                    if (activity.moviesProgressValue == 99) {

                        activity.findViewById(R.id.progress_movies_btn).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }


                    activity.preferences.saveTimestamp("date_movies");
                    activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_movies"), "date_movies", false);


                    activity.moviesHandler.postDelayed(this, 10);


                }

                break;
    case 4:
                if (activity.seriesProgressValue < 100) {
                    activity.seriesProgressValue++;
                    activity.seriesProgress.setProgress(activity.seriesProgressValue);
                    if (activity.seriesProgressValue == 99) {

                        activity.findViewById(R.id.progress_series_btn).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }


                    // Index 4 is the only series index that stores date_series; the default branch
                    // below only animates.
                    activity.preferences.saveTimestamp("date_series");
                    activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_series"), "date_series", false);


                    activity.seriesHandler.postDelayed(this, 10);
                }

                break;
    // Covers 5, posted by SportsStatusCallback after a successful series update, and every index
    // outside 0 to 4.
    default:
        if (activity.seriesProgressValue < 100) {
                    activity.seriesProgressValue++;
                    activity.seriesProgress.setProgress(activity.seriesProgressValue);
                    if (activity.seriesProgressValue == 99) {

                        activity.findViewById(R.id.progress_series_btn).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }
                    activity.seriesHandler.postDelayed(this, 10);
                }
    }

}
}
