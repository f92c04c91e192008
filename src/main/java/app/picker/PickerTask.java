/*
 * Runs one of several small jobs picked by an int type code, casting target to the wrapper type
 * that case expects. Type 13 leaves a web activity for the device sign-in screen. Types 14 to 28
 * and every other code run a progress tick: they raise a counter on an activity by one, show it on
 * that activity's progress bar and post this same task on the activity's handler 20 ms later,
 * until the counter reaches 50. Type and target are final, so each re-posted run repeats the same
 * case.
 */
package app.picker;

import android.content.Intent;

import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.WebActivityTeste;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.OneUIActivity;

import app.listeners.DispatchCallback;
import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;

import handlers.MovieCallback;
import handlers.MovieDispatchCallback;

import web.ActivityWebViewClient;

/**
 * Runnable whose work is chosen by the type given at construction; the target is the object it acts on.
 */
public final class PickerTask implements Runnable {

    /**
     * Selects the branch in run(); codes 13 to 28 each have their own case and any other code
     * falls to the default branch.
     */
    public final int type;
    /**
     * Its runtime type must match what the chosen case casts it to, or run() throws
     * ClassCastException; most cases reach the activity through the wrapper's target field, cases
     * 26 to 28 through its activity field.
     */
    public final Object target;

    /**
     * Nothing is checked here; a mismatched type and target only fails when run() executes.
     */
    public PickerTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Does one step per call; the progress cases schedule their own next call, so one post from
     * outside drives a whole run up to 50.
     */
    @Override
    public final void run() {
        // Every case ends in return, so exactly one branch runs per call.
        switch (type) {
            case 13: {
                // The wrapper's target field holds the WebActivityTeste used both as the Intent's
                // context and as the activity that is closed.
                ActivityWebViewClient task = (ActivityWebViewClient) target;
                // The sign-in activity is started before finish() closes the web activity, and
                // this case never schedules itself again.
                Intent intent = new Intent((WebActivityTeste) task.target, SignInDeviceActivity.class);
                ((WebActivityTeste) task.target).startActivity(intent);
                ((WebActivityTeste) task.target).finish();
                return;
            }

            // Tick for BlackPantherActivity's live counter, bar and handler, reached through
            // ActivityCallback.
            case 14: {
                // 50 is the stop value: from 0 the counter needs 50 ticks of 20 ms, about one
                // second plus scheduling delay, to reach it.
                int value = 50;
                // Read before the check so a counter already at or above 50 does nothing and ends
                // the chain.
                int progress = ((BlackPantherActivity) ((ActivityCallback) target).target).progressLive;
                if (progress < value) {
                    // The raised value is stored before the bar update and the repost, so the next
                    // run sees it; for example 49 becomes 50, the bar shows 50, one more run is
                    // posted, reads 50 and stops.
                    progress = ((BlackPantherActivity) ((ActivityCallback) target).target).progressLive + 1;
                    ((BlackPantherActivity) ((ActivityCallback) target).target).progressLive = progress;
                    ((BlackPantherActivity) ((ActivityCallback) target).target).pbLive.setProgress(progress);
                    ((BlackPantherActivity) ((ActivityCallback) target).target).handlerLive.postDelayed(this, 20L);
                }

                // Once the check fails nothing is posted, so the chain ends by itself with the
                // counter left at 50.
                return;
            }

            // Same tick for BlackPantherActivity's series counter, bar and handler, reached
            // through ActivityCallback2.
            case 15: {
                int value = 50;
                int progress = ((BlackPantherActivity) ((ActivityCallback2) target).target).progressSeries;
                if (progress < value) {
                    progress = ((BlackPantherActivity) ((ActivityCallback2) target).target).progressSeries + 1;
                    ((BlackPantherActivity) ((ActivityCallback2) target).target).progressSeries = progress;
                    ((BlackPantherActivity) ((ActivityCallback2) target).target).pbSeries.setProgress(progress);
                    ((BlackPantherActivity) ((ActivityCallback2) target).target).handlerSeries.postDelayed(this, 20L);
                }

                return;
            }

            // Same tick for BlackPantherActivity's movies counter, reached through
            // DispatchCallback.
            case 16: {
                int value = 50;
                int progress = ((BlackPantherActivity) ((DispatchCallback) target).target).progressMovies;
                if (progress < value) {
                    progress = ((BlackPantherActivity) ((DispatchCallback) target).target).progressMovies + 1;
                    ((BlackPantherActivity) ((DispatchCallback) target).target).progressMovies = progress;
                    ((BlackPantherActivity) ((DispatchCallback) target).target).pbMovies.setProgress(progress);
                    ((BlackPantherActivity) ((DispatchCallback) target).target).handlerMovies.postDelayed(this, 20L);
                }

                return;
            }

            // Cases 17 to 19 run the tick on ChristmasActivity: tv through ActivityCallback,
            // series through ActivityCallback2, movies through DispatchCallback.
            case 17: {
                int value = 50;
                int progress = ((ChristmasActivity) ((ActivityCallback) target).target).tvProgressCount;
                if (progress < value) {
                    progress = ((ChristmasActivity) ((ActivityCallback) target).target).tvProgressCount + 1;
                    ((ChristmasActivity) ((ActivityCallback) target).target).tvProgressCount = progress;
                    ((ChristmasActivity) ((ActivityCallback) target).target).tvProgress.setProgress(progress);
                    ((ChristmasActivity) ((ActivityCallback) target).target).tvHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Series counter, bar and handler of ChristmasActivity.
            case 18: {
                int value = 50;
                int progress = ((ChristmasActivity) ((ActivityCallback2) target).target).seriesProgressCount;
                if (progress < value) {
                    progress = ((ChristmasActivity) ((ActivityCallback2) target).target).seriesProgressCount + 1;
                    ((ChristmasActivity) ((ActivityCallback2) target).target).seriesProgressCount = progress;
                    ((ChristmasActivity) ((ActivityCallback2) target).target).seriesProgress.setProgress(progress);
                    ((ChristmasActivity) ((ActivityCallback2) target).target).seriesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Movies counter, bar and handler of ChristmasActivity.
            case 19: {
                int value = 50;
                int progress = ((ChristmasActivity) ((DispatchCallback) target).target).moviesProgressCount;
                if (progress < value) {
                    progress = ((ChristmasActivity) ((DispatchCallback) target).target).moviesProgressCount + 1;
                    ((ChristmasActivity) ((DispatchCallback) target).target).moviesProgressCount = progress;
                    ((ChristmasActivity) ((DispatchCallback) target).target).moviesProgress.setProgress(progress);
                    ((ChristmasActivity) ((DispatchCallback) target).target).moviesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Cases 20 to 22 repeat the three ticks on GlossyActivity, here the tv counter
            // progress_tv with mHandler_tv.
            case 20: {
                int value = 50;
                int progress = ((GlossyActivity) ((ActivityCallback) target).target).progress_tv;
                if (progress < value) {
                    progress = ((GlossyActivity) ((ActivityCallback) target).target).progress_tv + 1;
                    ((GlossyActivity) ((ActivityCallback) target).target).progress_tv = progress;
                    ((GlossyActivity) ((ActivityCallback) target).target).progressBar_tv.setProgress(progress);
                    ((GlossyActivity) ((ActivityCallback) target).target).mHandler_tv.postDelayed(this, 20L);
                }

                return;
            }

            // GlossyActivity's series tick, using progress_series, progressBar_series and
            // mHandler_series.
            case 21: {
                int value = 50;
                int progress = ((GlossyActivity) ((ActivityCallback2) target).target).progress_series;
                if (progress < value) {
                    progress = ((GlossyActivity) ((ActivityCallback2) target).target).progress_series + 1;
                    ((GlossyActivity) ((ActivityCallback2) target).target).progress_series = progress;
                    ((GlossyActivity) ((ActivityCallback2) target).target).progressBar_series.setProgress(progress);
                    ((GlossyActivity) ((ActivityCallback2) target).target).mHandler_series.postDelayed(this, 20L);
                }

                return;
            }

            // GlossyActivity's movies tick, using progress_movies, progressBar_movies and
            // mHandler_movies.
            case 22: {
                int value = 50;
                int progress = ((GlossyActivity) ((DispatchCallback) target).target).progress_movies;
                if (progress < value) {
                    progress = ((GlossyActivity) ((DispatchCallback) target).target).progress_movies + 1;
                    ((GlossyActivity) ((DispatchCallback) target).target).progress_movies = progress;
                    ((GlossyActivity) ((DispatchCallback) target).target).progressBar_movies.setProgress(progress);
                    ((GlossyActivity) ((DispatchCallback) target).target).mHandler_movies.postDelayed(this, 20L);
                }

                return;
            }

            // Cases 23 to 25 repeat the ticks on HalloweenActivity, with the same field names as
            // the ChristmasActivity cases; this one is the tv counter.
            case 23: {
                int value = 50;
                int progress = ((HalloweenActivity) ((ActivityCallback) target).target).tvProgressCount;
                if (progress < value) {
                    progress = ((HalloweenActivity) ((ActivityCallback) target).target).tvProgressCount + 1;
                    ((HalloweenActivity) ((ActivityCallback) target).target).tvProgressCount = progress;
                    ((HalloweenActivity) ((ActivityCallback) target).target).tvProgress.setProgress(progress);
                    ((HalloweenActivity) ((ActivityCallback) target).target).tvHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Series counter of HalloweenActivity, reached through ActivityCallback2.
            case 24: {
                int value = 50;
                int progress = ((HalloweenActivity) ((ActivityCallback2) target).target).seriesProgressCount;
                if (progress < value) {
                    progress = ((HalloweenActivity) ((ActivityCallback2) target).target).seriesProgressCount + 1;
                    ((HalloweenActivity) ((ActivityCallback2) target).target).seriesProgressCount = progress;
                    ((HalloweenActivity) ((ActivityCallback2) target).target).seriesProgress.setProgress(progress);
                    ((HalloweenActivity) ((ActivityCallback2) target).target).seriesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Movies counter of HalloweenActivity, reached through DispatchCallback.
            case 25: {
                int value = 50;
                int progress = ((HalloweenActivity) ((DispatchCallback) target).target).moviesProgressCount;
                if (progress < value) {
                    progress = ((HalloweenActivity) ((DispatchCallback) target).target).moviesProgressCount + 1;
                    ((HalloweenActivity) ((DispatchCallback) target).target).moviesProgressCount = progress;
                    ((HalloweenActivity) ((DispatchCallback) target).target).moviesProgress.setProgress(progress);
                    ((HalloweenActivity) ((DispatchCallback) target).target).moviesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Cases 26 to 28 read the wrapper's activity field directly instead of a target field;
            // this one drives the movies counter through MovieCallback.
            case 26: {
                int value = 50;
                int progress = ((MovieCallback) target).activity.moviesProgress;
                if (progress < value) {
                    progress = ((MovieCallback) target).activity.moviesProgress + 1;
                    ((MovieCallback) target).activity.moviesProgress = progress;
                    ((MovieCallback) target).activity.moviesProgressBar.setProgress(progress);
                    ((MovieCallback) target).activity.moviesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Cases 27 and 28 share the MovieDispatchCallback wrapper, so only the type code
            // decides between the tv tick here and the series tick below.
            case 27: {
                int value = 50;
                int progress = ((MovieDispatchCallback) target).activity.tvProgress;
                if (progress < value) {
                    progress = ((MovieDispatchCallback) target).activity.tvProgress + 1;
                    ((MovieDispatchCallback) target).activity.tvProgress = progress;
                    ((MovieDispatchCallback) target).activity.tvProgressBar.setProgress(progress);
                    ((MovieDispatchCallback) target).activity.tvHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Series counter, bar and handler of the same activity that case 27 reaches.
            case 28: {
                int value = 50;
                int progress = ((MovieDispatchCallback) target).activity.seriesProgress;
                if (progress < value) {
                    progress = ((MovieDispatchCallback) target).activity.seriesProgress + 1;
                    ((MovieDispatchCallback) target).activity.seriesProgress = progress;
                    ((MovieDispatchCallback) target).activity.seriesProgressBar.setProgress(progress);
                    ((MovieDispatchCallback) target).activity.seriesHandler.postDelayed(this, 20L);
                }

                return;
            }

            // Any code outside 13 to 28 lands here and expects an ActivityCallback2 wrapping
            // OneUIActivity; unlike the other ActivityCallback2 cases, which drive series
            // counters, this branch drives a tv counter.
            default: {
                int value = 50;
                int progress = ((OneUIActivity) ((ActivityCallback2) target).target).tvProgress;
                if (progress < value) {
                    progress = ((OneUIActivity) ((ActivityCallback2) target).target).tvProgress + 1;
                    ((OneUIActivity) ((ActivityCallback2) target).target).tvProgress = progress;
                    ((OneUIActivity) ((ActivityCallback2) target).target).tvProgressBar.setProgress(progress);
                    ((OneUIActivity) ((ActivityCallback2) target).target).tvHandler.postDelayed(this, 20L);
                }

                // As in every progress case, returns without scheduling once the tv counter has
                // reached 50.
                return;
            }
        }
    }
}
