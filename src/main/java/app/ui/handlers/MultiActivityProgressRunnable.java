/*
 * Runs as a self-rescheduling step. Each call reads an int counter on a target activity; while the
 * counter is below the limit, it writes counter plus one, shows that value on the matching
 * progress bar and posts itself again on the matching handler. One posted instance therefore keeps
 * stepping until the counter reaches the limit. The constructor's listener only carries the
 * target: the index picks which listener type it is cast to and which activity, counter, bar and
 * handler are used. The counters live on the activity, so anything else writing the same field
 * changes where the steps resume.
 */
package app.ui.handlers;

import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;

import listeners.OnResponseListener;
import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActivityCallbackRouter;
import app.listeners.DispatchCallback;

// Advances a progress bar of one of the home activities every 20 ms until it reaches 50.
public final class MultiActivityProgressRunnable implements Runnable {

    /**
     * Cast by index: ActivityCallback for 0, 6 and 8, ActivityCallbackRouter for 1,
     * RamadanStatusCallback for 2 and 4, DispatchCallback for 3 and any index outside 0 to 9,
     * SportsStatusCallback for 5 and 7, ActivityCallback2 for 9. A listener of another type throws
     * ClassCastException on the first run.
     */
    public final OnResponseListener activity;
    /**
     * Picks the bar: 0 and 1 are the OneUIActivity series and movies bars, 2 to 4 the
     * RamadanActivity movies, tv and series bars, and 5 to 7 the SportsActivity movies, tv and
     * series bars. 8 and 9 are the VUIActivity movies and tv bars, and every other value,
     * negatives included, is the VUIActivity series bar.
     */
    public final int index;
    public MultiActivityProgressRunnable(OnResponseListener activityCallback, int i) {
        this.index = i;
        this.activity = activityCallback;

    }

    @Override
    public final void run() {
        switch (index) {

            case 0:
                ActivityCallback addCategoryCallback = (ActivityCallback) this.activity;
                OneUIActivity oneUIActivity=((OneUIActivity) addCategoryCallback.target);
                int i2 = oneUIActivity.seriesProgress;
                // Trace: counter 49 becomes 50, the bar shows 50 and the step is posted once more;
                // that run reads 50, skips the branch and posts nothing, so the chain ends.
                // OneUIProgressRunnable steps this same seriesProgress field to 100, so a counter
                // already at 50 or above ends this chain on its first run.
                if (i2 < 50) {
                    ((OneUIActivity) addCategoryCallback.target).seriesProgress = i2 + 1;
                    ((OneUIActivity) addCategoryCallback.target).seriesProgressBar.setProgress(oneUIActivity.seriesProgress);
                    ((OneUIActivity) addCategoryCallback.target).seriesHandler.postDelayed(this, 20);
                    return;
                }
                return;

            case 1:
                ActivityCallbackRouter activityContextMenuHelper= (ActivityCallbackRouter) this.activity;
                int i3 = ((OneUIActivity) activityContextMenuHelper.target).moviesProgress;
                // Same shape as case 0 for the movies bar; the target is cast to OneUIActivity on
                // each access instead of being held in a local.
                if (i3 < 50) {
                    ((OneUIActivity) activityContextMenuHelper.target).moviesProgress = i3 + 1;
                    ((OneUIActivity) activityContextMenuHelper.target).moviesProgressBar.setProgress(((OneUIActivity) activityContextMenuHelper.target).moviesProgress);
                    ((OneUIActivity) activityContextMenuHelper.target).moviesHandler.postDelayed(this, 20);
                    return;
                }
                return;

            case 2:
                RamadanStatusCallback categoriesActivityCallback = (RamadanStatusCallback) this.activity;
                // RamadanStatusCallback exposes the activity already typed, so no cast is needed;
                // ramadanActivity and categoriesActivityCallback.activity name the same object.
                RamadanActivity ramadanActivity= categoriesActivityCallback.activity;

                int i4 = ramadanActivity.moviesProgressValue;
                if (i4 < 50) {
                    categoriesActivityCallback.activity.moviesProgressValue = i4 + 1;
                    ramadanActivity.moviesProgress.setProgress(ramadanActivity.moviesProgressValue);
                    categoriesActivityCallback.activity.moviesHandler.postDelayed(this, 20);
                }
                return;

            case 3:
                DispatchCallback historyCallback = (DispatchCallback) this.activity;
                // DispatchCallback is used here and in the default branch, with its target cast to
                // RamadanActivity here but to VUIActivity there, so the index alone decides which
                // activity type it must hold.
                int i5 = ((RamadanActivity) historyCallback.target).tvProgressValue;
                if (i5 < 50) {
                    ((RamadanActivity) historyCallback.target).tvProgressValue = i5 + 1;
                    ((RamadanActivity) historyCallback.target).tvProgress.setProgress(((RamadanActivity) historyCallback.target).tvProgressValue);
                    ((RamadanActivity) historyCallback.target).tvHandler.postDelayed(this, 20);
                    return;
                }
                return;

            case 4:
                RamadanStatusCallback ramadanStatusCallback2 = (RamadanStatusCallback) this.activity;
                RamadanActivity ramadanActivity2 = ramadanStatusCallback2.activity;

                int i6 = ramadanActivity2.seriesProgressValue;
                if (i6 < 50) {
                    ramadanStatusCallback2.activity.seriesProgressValue = i6 + 1;
                    ramadanActivity2.seriesProgress.setProgress(ramadanActivity2.seriesProgressValue);
                    ramadanStatusCallback2.activity.seriesHandler.postDelayed(this, 20);
                }
                return;

            case 5:
                SportsStatusCallback sportsStatusCallback = (SportsStatusCallback) this.activity;
                SportsActivity sportsActivity = sportsStatusCallback.activity;

                int i7 = sportsActivity.moviesProgressValue;
                if (i7 < 50) {
                    sportsStatusCallback.activity.moviesProgressValue = i7 + 1;
                    sportsActivity.moviesProgress.setProgress(sportsActivity.moviesProgressValue);
                    sportsStatusCallback.activity.moviesHandler.postDelayed(this, 20);
                }
                return;

            case 6:
                // ActivityCallback also serves cases 0 and 8 with the target cast to OneUIActivity
                // and VUIActivity; for index 6 it must hold a SportsActivity.
                ActivityCallback sportsActivityCallback = (ActivityCallback) this.activity;
                int i9 = ((SportsActivity) sportsActivityCallback.target).tvProgressValue;
                if (i9 < 50) {
                    ((SportsActivity) sportsActivityCallback.target).tvProgressValue = i9 + 1;
                    ((SportsActivity) sportsActivityCallback.target).tvProgress.setProgress(((SportsActivity) sportsActivityCallback.target).tvProgressValue);
                    ((SportsActivity) sportsActivityCallback.target).tvHandler.postDelayed(this, 20);
                }
                return;

            case 7:
                SportsStatusCallback ActivityStatusCallback = (SportsStatusCallback) this.activity;
                SportsActivity sportsActivity2 = ActivityStatusCallback.activity;

                int i8 = sportsActivity2.seriesProgressValue;
                if (i8 < 50) {
                    ActivityStatusCallback.activity.seriesProgressValue = i8 + 1;
                    sportsActivity2.seriesProgress.setProgress(sportsActivity2.seriesProgressValue);
                    ActivityStatusCallback.activity.seriesHandler.postDelayed(this, 20);
                }
                return;

            case 8:
                ActivityCallback photoActivityCallback4A = (ActivityCallback) this.activity;
                int o7 = ((VUIActivity) photoActivityCallback4A.target).moviesProgressCount;
                if (o7 < 50) {
                    ((VUIActivity) photoActivityCallback4A.target).moviesProgressCount = o7 + 1;
                    ((VUIActivity) photoActivityCallback4A.target).moviesProgress.setProgress(((VUIActivity) photoActivityCallback4A.target).moviesProgressCount);
                    ((VUIActivity) photoActivityCallback4A.target).moviesHandler.postDelayed(this, 20);
                }
                return;

            case 9:
                ActivityCallback2 videoActivityCallback = (ActivityCallback2) this.activity;
                int o2 = ((VUIActivity) videoActivityCallback.target).tvProgressCount;
                if (o2 < 50) {
                    ((VUIActivity) videoActivityCallback.target).tvProgressCount = o2 + 1;
                    ((VUIActivity) videoActivityCallback.target).tvProgress.setProgress(((VUIActivity) videoActivityCallback.target).tvProgressCount);
                    ((VUIActivity) videoActivityCallback.target).tvHandler.postDelayed(this, 20);
                }
                return;

            default:
                // Reached by every index outside 0 to 9, including negatives, so such an index
                // needs a DispatchCallback whose target is a VUIActivity.
                DispatchCallback dispatchCallback4 = (DispatchCallback) this.activity;
                int j = ((VUIActivity) dispatchCallback4.target).seriesProgressCount;
                if (j < 50) {
                    ((VUIActivity) dispatchCallback4.target).seriesProgressCount = j + 1;
                    ((VUIActivity) dispatchCallback4.target).seriesProgress.setProgress(((VUIActivity) dispatchCallback4.target).seriesProgressCount);
                    ((VUIActivity) dispatchCallback4.target).seriesHandler.postDelayed(this, 20);
                }
                return;
        }
    }
}
