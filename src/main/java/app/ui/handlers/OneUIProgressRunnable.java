/*
 * Each run steps a counter field on OneUIActivity by one, mirrors it on the matching progress bar
 * and posts itself again on the matching handler after 10 ms, so one posted instance animates the
 * bar until the counter reaches 100. When the counter reaches exactly 99, the bar and its
 * surrounding views are hidden. Cases 2, 3 and 4 also store a timestamp under date_tv, date_movies
 * or date_series and refresh the date section; the click listeners test those keys for emptiness.
 * The movies and series counters are the same fields MultiActivityProgressRunnable steps to 50.
 */
package app.ui.handlers;

import android.view.View;

import prefs.PrefUtils;
import dralatra.player.activity.ui.OneUIActivity;

// Advances one of the OneUIActivity progress bars every 10 ms until it reaches 100.
public final class OneUIProgressRunnable implements Runnable {

    public final OneUIActivity activity;
    public final int index;

    public OneUIProgressRunnable(OneUIActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OneUIActivity activity = this.activity;
        // Index 0 and 3 drive movies, 1 and 2 tv, and 4 and any other value series; 2, 3 and 4 are
        // the variants that also save the date.
        switch (index) {
            case 0:
                int i2 = activity.moviesProgress;
                if (i2 < 100) {
                    activity.moviesProgress = i2 + 1;
                    activity.moviesProgressBar.setProgress(i2 + 1);
                    int i3 = activity.moviesProgress;
                    // Trace from 97: the step to 98 only repaints, and 98 to 99 hides the views.
                    // 99 to 100 sets the bar while hidden and posts once more, and the run that
                    // sees 100 posts nothing. A counter starting at 99 or above never equals 99
                    // after the increment, so this runnable hides nothing.
                    if (i3 == 99) {
                        View progress = activity.findViewById(2131428593);
                        progress.setVisibility(View.GONE);
                        View container = activity.moviesProgressBar;
                        container.setVisibility(View.GONE);
                    }
                    activity.moviesHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 1:
                int i4 = activity.tvProgress;
                if (i4 < 100) {
                    activity.tvProgress = i4 + 1;
                    activity.tvProgressBar.setProgress(i4 + 1);
                    int i5 = activity.tvProgress;
                    // The tv bar hides four more views by fixed id along with itself; case 2
                    // repeats the same list, so the two must change together.
                    if (i5 == 99) {
                        View findViewById = activity.findViewById(2131428592);
                        findViewById.setVisibility(View.GONE);
                        View findViewById2 = activity.findViewById(2131428591);
                        findViewById2.setVisibility(View.GONE);
                        View findViewById3 = activity.findViewById(2131428584);
                        findViewById3.setVisibility(View.GONE);
                        View findViewById4 = activity.findViewById(2131428596);
                        findViewById4.setVisibility(View.GONE);
                        View progress = activity.tvProgressBar;
                        progress.setVisibility(View.GONE);

                    }

                    activity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 2:
                int i6 = activity.tvProgress;
                if (i6 < 100) {
                    activity.tvProgress = i6 + 1;
                    activity.tvProgressBar.setProgress(i6 + 1);
                    int i7 = activity.tvProgress;
                    if (i7 == 99) {
                        View findViewById5 = activity.findViewById(2131428592);
                        findViewById5.setVisibility(View.GONE);
                        View findViewById6 = activity.findViewById(2131428591);
                        findViewById6.setVisibility(View.GONE);
                        View view2 = activity.findViewById(2131428584);
                        view2.setVisibility(View.GONE);
                        View findViewById7 = activity.findViewById(2131428596);
                        findViewById7.setVisibility(View.GONE);
                        View progress = activity.tvProgressBar;
                        progress.setVisibility(View.GONE);

                    }
                    // The timestamp is saved and the date section updated on every step, not only
                    // at the end, so the key is non-empty after the first run and is rewritten
                    // once per step.
                    activity.preferences.saveTimestamp("date_tv");
                    Boolean d10 = PrefUtils.hasDate(activity.preferences, "date_tv");
                    activity.updateDateSection(d10, "date_tv", Boolean.FALSE);
                    activity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 3:
                int i8 = activity.moviesProgress;
                if (i8 < 100) {
                    activity.moviesProgress = i8 + 1;
                    activity.moviesProgressBar.setProgress(i8 + 1);
                    int i9 = activity.moviesProgress;
                    if (i9 == 99) {
                        View moviesProgressFl = activity.findViewById(2131428593);
                        moviesProgressFl.setVisibility(View.GONE);
                        View moviesProgress = activity.moviesProgressBar;
                        moviesProgress.setVisibility(View.GONE);

                    }
                    // As in case 2, the movies key is written on each step; hasDate reads it right
                    // after the write, so the section reflects the freshly saved value.
                    activity.preferences.saveTimestamp("date_movies");
                    Boolean d11 = PrefUtils.hasDate(activity.preferences, "date_movies");
                    activity.updateDateSection(d11, "date_movies", Boolean.FALSE);
                    activity.moviesHandler.postDelayed(this, 10);

                    return;
                }
                return;
            case 4:
                int i10 = activity.seriesProgress;
                if (i10 < 100) {
                    activity.seriesProgress = i10 + 1;
                    activity.seriesProgressBar.setProgress(i10 + 1);
                    int i11 = activity.seriesProgress;
                    if (i11 == 99) {
                        View seriesProgress = activity.findViewById(2131428602);
                        seriesProgress.setVisibility(View.GONE);
                        View seriesProgressBar = activity.seriesProgressBar;
                        seriesProgressBar.setVisibility(View.GONE);

                    }
                    activity.preferences.saveTimestamp("date_series");
                    Boolean d12 = PrefUtils.hasDate(activity.preferences, "date_series");
                    activity.updateDateSection(d12, "date_series", Boolean.FALSE);
                    activity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
            default:
                // Any index outside 0 to 4 lands here and steps the series bar without touching
                // date_series.
                int i12 = activity.seriesProgress;
                if (i12 < 100) {
                    activity.seriesProgress = i12 + 1;
                    activity.seriesProgressBar.setProgress(i12 + 1);
                    int i13 = activity.seriesProgress;
                    if (i13 == 99) {
                        View seriesProgress = activity.findViewById(2131428602);
                        seriesProgress.setVisibility(View.GONE);
                        View seriesProgressBar = activity.seriesProgressBar;
                        seriesProgressBar.setVisibility(View.GONE);

                    }
                    activity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }
}
