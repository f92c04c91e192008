/*
 * Click handler for the movie screen's controls, with the mode choosing the action. Mode 0 opens
 * the sort dialog, 1 opens search, 2 opens category filtering and waits for a result, and any
 * other mode closes the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterCategoriesActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SearchActivity;

public final class MovieClickListener implements View.OnClickListener {
    public final int mode;
    public final MovieActivity activity;

    public MovieClickListener(MovieActivity movieActivity, int i) {
        this.mode = i;
        this.activity = movieActivity;
    }

    @Override
    public final void onClick(View view) {
        MovieActivity movieActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = MovieActivity.DEFAULT_SORT;
                // Sort type 2 is passed for movies. MovieListener mode 3 receives the dismissal
                // and selects the current index again.
                DialogHelper.showSortDialog(movieActivity, 2, new MovieListener(movieActivity, 3));
                return;
            case 1:
                int i2 = MovieActivity.DEFAULT_SORT;
                movieActivity.getClass();
                Intent intent = new Intent(movieActivity, SearchActivity.class);
                // The page extra tells search whether this screen lists a playlist or the movie
                // catalog.
                if (movieActivity.pageType.equals("playlist")) {
                    intent.putExtra("page", "MoviePlaylist");
                } else {
                    intent.putExtra("page", "Movie");
                }
                movieActivity.startActivity(intent);
                return;
            case 2:
                int i3 = MovieActivity.DEFAULT_SORT;
                Intent intent2 = new Intent(movieActivity, FilterCategoriesActivity.class);
                intent2.putExtra("cat_type", "movie");
                // resultLauncher sends the filter screen's answer to the callback the activity
                // registered.
                movieActivity.resultLauncher.launch(intent2);
                return;
            default:
                int i4 = MovieActivity.DEFAULT_SORT;
                movieActivity.finish();
                return;
        }
    }
}
