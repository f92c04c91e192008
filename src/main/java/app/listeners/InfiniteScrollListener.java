/*
 * Starts loading the next page of a grid list as the user scrolls near its end, for one of five
 * screens picked by kind. Each scroll event compares the adapter's item count with the last
 * visible position. Once the end is within one row, the screen's guard fields are checked; if they
 * allow it, a busy flag is set and a task is posted to the main looper. The screen's result
 * callback clears that busy flag later, which lets the next trigger through.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keepalive.DeferredTask;

import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SeriesActivity;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final GridLayoutManager layoutManager;
    /**
     * One row of items: the trigger fires when the last visible position is within this many items
     * of the end. Example: span 3, 30 items, last visible 27; 30 <= 27 + 3, so a load is tried.
     */
    public final int threshold;
    /**
     * Counts every trigger that passes the position test, whether or not a task was posted.
     */
    public int loadCount = 0;
    public int lastItemCount = 0;
    /**
     * true means disarmed. After a trigger it stays true until the item count grows past
     * lastItemCount or drops to zero. Example: trigger at 30 items sets lastItemCount to 30; more
     * scrolls at 30 do nothing; once a page brings 40, it re-arms and lastItemCount becomes 40.
     */
    public boolean ready = true;

    public final int kind;
    public final b_2 owner;

    public InfiniteScrollListener(b_2 owner, GridLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.layoutManager = layoutManager;
        // Read once here, so a later change to the span count does not change the threshold.
        this.threshold = layoutManager.getSpanCount();
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (ready && (totalItemCount > lastItemCount || totalItemCount == 0)) {
            ready = false;
            lastItemCount = totalItemCount;
        }

        // Load the next page once the end of the list comes into view
        if (!ready && totalItemCount <= lastVisibleItem + threshold) {
            loadCount++;
            switch (kind) {
                case 0:
                    FilterActivity filterActivity = (FilterActivity) owner;
                    // isReady is the busy flag that the router's onResult clears for kind 0, and
                    // filterChanged is the end-of-list flag it sets on an empty page. Setting the
                    // busy flag before posting stops a second post until the result arrives.
                    if (Boolean.TRUE.equals(filterActivity.offset == 0) && Boolean.FALSE.equals(filterActivity.filterChanged) && Boolean.FALSE.equals(filterActivity.isReady)) {
                        filterActivity.isReady = true;
                        // A zero delay still runs the task after the current scroll callback
                        // returns, not inside it.
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(23, this), 0);
                    }
                    break;
                case 1:
                    FilterPlaylistActivity playlistActivity = (FilterPlaylistActivity) owner;
                    // This screen has no zero-value mode check; only selected and the isPaused
                    // busy flag guard the post.
                    if (Boolean.FALSE.equals(playlistActivity.selected) && Boolean.FALSE.equals(playlistActivity.isPaused)) {
                        playlistActivity.isPaused = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(24, this), 0);
                    }
                    break;
                case 2:
                    LiveTvActivity liveTvActivity = (LiveTvActivity) owner;
                    // isRetrying is the busy flag that the router's onResult clears for kind 2,
                    // and hasPendingSelection is the end-of-list flag it sets.
                    if (Boolean.TRUE.equals(liveTvActivity.qualityLevel == 0) && Boolean.FALSE.equals(liveTvActivity.hasPendingSelection) && Boolean.FALSE.equals(liveTvActivity.isRetrying)) {
                        liveTvActivity.isRetrying = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(25, this), 0);
                    }
                    break;
                case 3:
                    MovieActivity movieActivity = (MovieActivity) owner;
                    if (Boolean.TRUE.equals(movieActivity.qualityLevel == 0) && Boolean.FALSE.equals(movieActivity.hasPendingSelection) && Boolean.FALSE.equals(movieActivity.isRetrying)) {
                        movieActivity.isRetrying = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(27, this), 0);
                    }
                    break;
                default:
                    // Series is the default branch, so any kind other than 0 to 3 casts owner to
                    // SeriesActivity. Here isPlaying is set before posting, and an ActionRunnable
                    // is posted instead of a DeferredTask.
                    SeriesActivity seriesActivity = (SeriesActivity) owner;
                    if (Boolean.TRUE.equals(seriesActivity.seriesType == 0) && Boolean.FALSE.equals(seriesActivity.isLoadingEpisodes) && Boolean.FALSE.equals(seriesActivity.isPlaying)) {
                        seriesActivity.isPlaying = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(1, this), 0);
                    }
                    break;
            }
            // Set whether or not a task was posted, so a trigger blocked by a guard does not fire
            // again until the item count grows.
            ready = true;
        }
    }
}
