/*
 * Click handler for SearchActivity toolbar views: mode 0 closes the screen with finish(), and any
 * other mode runs performSearch() on the activity.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.SearchActivity;

public final class SearchToolbarClickListener implements View.OnClickListener {

    public final int mode;
    public final SearchActivity activity;

    public SearchToolbarClickListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int suppressed = SearchActivity.DEFAULT_PAGE_INDEX;
                activity.finish();
                break;
            }
            default: {
                int suppressed = SearchActivity.DEFAULT_PAGE_INDEX;
                // Any mode other than 0, negative ones included, starts a search, so another
                // button needs its own case before default.
                activity.performSearch();
                break;
            }
        }
    }
}
