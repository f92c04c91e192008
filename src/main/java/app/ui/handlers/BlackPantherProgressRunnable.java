/*
 * Animates one of the activity's three progress bars by re-posting itself on a Handler every 10
 * ms. Each run adds one to a counter field on the activity and sets the new value on the bar. When
 * the counter reaches 99 it hides the bar and some related views, and the chain stops by itself
 * once the counter is 100. The mode picks the counter, bar, handler and views, and modes 1 to 3
 * also store a timestamp and refresh the date status on every tick.
 */
package app.ui.handlers;

import dralatra.player.R;
import dralatra.player.activity.ui.BlackPantherActivity;
import prefs.PrefUtils;

/**
 * Modes 0 and 1 use the live set, 3 and 4 the series set, and 2 and every other value the movies
 * set. The counters are fields of the activity, so two runnables on the same set advance one
 * shared value.
 */
public final class BlackPantherProgressRunnable implements Runnable {
    public final BlackPantherActivity activity;
    public final int mode;

    public BlackPantherProgressRunnable(BlackPantherActivity blackPantherActivity, int i) {
        this.mode = i;
        this.activity = blackPantherActivity;
    }

    /**
     * The counter is never reset here, so once it is 100 or more, posting this runnable again
     * returns at once and leaves the views as they are.
     */
    @Override // java.lang.Runnable
    public final void run() {
        BlackPantherActivity blackPantherActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int progress = blackPantherActivity.progressLive;
                // Trace from 0: the 99th run sets 99 and hides the views. The 100th run sets 100
                // and posts once more, and that last run fails this test and ends the chain, so
                // the fill takes about a second at the 10 ms minimum delay.
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressLive = next;
                    blackPantherActivity.pbLive.setProgress(next);
                    // The views are hidden at 99, one tick before the bar is full.
                    // setVisibility(8) is View.GONE, so they also give up their layout space.
                    if (blackPantherActivity.progressLive == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvAddMacToServer).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.nestedMenuScrollView).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.llScreenShot).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.llMenu).setVisibility(8);
                        blackPantherActivity.pbLive.setVisibility(8);
                    }
                    // Re-posting this same instance keeps its mode and activity; without the post
                    // the bar would move only one step.
                    blackPantherActivity.handlerLive.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 1: {
                int progress = blackPantherActivity.progressLive;
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressLive = next;
                    blackPantherActivity.pbLive.setProgress(next);
                    if (blackPantherActivity.progressLive == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvAddMacToServer).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.nestedMenuScrollView).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.llScreenShot).setVisibility(8);
                        blackPantherActivity.findViewById(R.id.llMenu).setVisibility(8);
                        blackPantherActivity.pbLive.setVisibility(8);
                    }
                    // Each tick stamps date_tv again and passes the fresh hasDate result, with
                    // Boolean.FALSE, to setDateStatus.
                    blackPantherActivity.sharedPref.saveTimestamp("date_tv");
                    blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_tv"), "date_tv", Boolean.FALSE);
                    blackPantherActivity.handlerLive.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 2: {
                // Movies set: at 99 only tvSeriesDateTitle and the movies bar are hidden, and each
                // tick stamps date_movies.
                int progress = blackPantherActivity.progressMovies;
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressMovies = next;
                    blackPantherActivity.pbMovies.setProgress(next);
                    if (blackPantherActivity.progressMovies == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvSeriesDateTitle).setVisibility(8);
                        blackPantherActivity.pbMovies.setVisibility(8);
                    }
                    blackPantherActivity.sharedPref.saveTimestamp("date_movies");
                    blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_movies"), "date_movies", Boolean.FALSE);
                    blackPantherActivity.handlerMovies.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 3: {
                // Series set: at 99 tvUpdateVersion and the series bar are hidden, and each tick
                // stamps date_series.
                int progress = blackPantherActivity.progressSeries;
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressSeries = next;
                    blackPantherActivity.pbSeries.setProgress(next);
                    if (blackPantherActivity.progressSeries == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvUpdateVersion).setVisibility(8);
                        blackPantherActivity.pbSeries.setVisibility(8);
                    }
                    blackPantherActivity.sharedPref.saveTimestamp("date_series");
                    blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_series"), "date_series", Boolean.FALSE);
                    blackPantherActivity.handlerSeries.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 4: {
                // Same stepping as mode 3, with no timestamp or date status update.
                int progress = blackPantherActivity.progressSeries;
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressSeries = next;
                    blackPantherActivity.pbSeries.setProgress(next);
                    if (blackPantherActivity.progressSeries == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvUpdateVersion).setVisibility(8);
                        blackPantherActivity.pbSeries.setVisibility(8);
                    }
                    blackPantherActivity.handlerSeries.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            default: {
                // Runs for any mode outside 0 to 4: it steps the movies set without a timestamp.
                int progress = blackPantherActivity.progressMovies;
                if (progress < 100) {
                    int next = progress + 1;
                    blackPantherActivity.progressMovies = next;
                    blackPantherActivity.pbMovies.setProgress(next);
                    if (blackPantherActivity.progressMovies == 100 - 1) {
                        blackPantherActivity.findViewById(R.id.tvSeriesDateTitle).setVisibility(8);
                        blackPantherActivity.pbMovies.setVisibility(8);
                    }
                    blackPantherActivity.handlerMovies.postDelayed(this, 10L);
                    return;
                }
                return;
            }
        }
    }
}
