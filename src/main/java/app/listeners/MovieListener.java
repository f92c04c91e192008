/*
 * Callback hub for MovieActivity that covers selection, activity results, dialog dismissal, clicks
 * and accepted input. Only onItemSelected depends on the mode: 4 switches category, and every
 * other mode hands the position to the ad manager. onItemClick plays a playlist entry directly but
 * opens the details screen for a catalog movie.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ItemActionListener;
import app.dialog.ItemSelectListener;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.adapter.ItemSelectedListener;
import dralatra.player.adapter.OnPositionSelectListener;
import callbacks.ItemClickListener;
import model.MovieItem;

public final class MovieListener implements androidx.activity.result.ActivityResultCallback, ItemSelectListener, ItemClickListener, ItemActionListener, OnPositionSelectListener, ItemSelectedListener {
    public final int mode;
    public final MovieActivity activity;

    public MovieListener(MovieActivity movieActivity, int i) {
        this.mode = i;
        this.activity = movieActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        switch (this.mode) {
            case 4:
                MovieActivity movieActivity = this.activity;
                // A selection equal to selectedIndex is ignored; onDismiss is the path that runs
                // selectMovie on it anyway.
                if (movieActivity.selectedIndex != i) {
                    movieActivity.selectMovie(i);
                    return;
                }
                return;
            default:
                this.activity.adManager.showAd(i);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult data = (androidx.activity.result.ActivityResult) obj;
        int i = MovieActivity.DEFAULT_SORT;
        Activity activity = this.activity;
        activity.getClass();
        // Only RESULT_OK (-1) with data recreates the activity. Any other result leaves it
        // untouched.
        if (data.getResultCode() == -1 && data.getData() != null) {
            activity.recreate();
        }
    }

    @Override
    public final void onDismiss() {
        int i = MovieActivity.DEFAULT_SORT;
        MovieActivity movieActivity = this.activity;
        // After the dialog closes, selectMovie runs for the index that is already selected, which
        // onItemSelected would skip.
        movieActivity.selectMovie(movieActivity.selectedIndex);
    }

    @Override
    public final void onItemClick(int i) {
        Intent intent;
        MovieActivity movieActivity = this.activity;
        if (movieActivity.pageType.equals("playlist")) {
            intent = new Intent(movieActivity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "single");
            intent.putExtra("video_name", ((MovieItem) movieActivity.contentList.get(i)).name);
            // For a playlist entry, the streamId field is what gets sent as the player's
            // video_url, played as a single item.
            intent.putExtra("video_url", ((MovieItem) movieActivity.contentList.get(i)).streamId);
        } else {
            intent = new Intent(movieActivity, DetailsMovieActivity.class);
            // The catalog path passes the id, name, icon and rating so the details screen has them
            // when it opens. Each get(i) reads contentList, so i must be a valid index into it.
            intent.putExtra("stream_id", ((MovieItem) movieActivity.contentList.get(i)).streamId);
            intent.putExtra("stream_name", ((MovieItem) movieActivity.contentList.get(i)).name);
            intent.putExtra("stream_icon", ((MovieItem) movieActivity.contentList.get(i)).icon);
            intent.putExtra("stream_rating", ((MovieItem) movieActivity.contentList.get(i)).rating);
        }
        movieActivity.startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        MovieActivity movieActivity = this.activity;
        // The right password loads the locked category, already selected.
        movieActivity.loadMovies();
    }
}
