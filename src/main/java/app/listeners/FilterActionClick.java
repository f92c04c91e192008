/*
 * Handles clicks on the filter screen: action 0 closes the activity, and any other value opens the
 * sort dialog with a FilterSelectionHandler built for that activity.
 */
package app.listeners;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.FilterActivity;

public final class FilterActionClick implements View.OnClickListener {

    public final int action;
    public final FilterActivity activity;

    public FilterActionClick(FilterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                // A fixed 1 is passed on every click, and no stored value is read here.
                int sortBy = 1;
                DialogHelper.showSortDialog(activity, sortBy, new FilterSelectionHandler(activity, 0));
                break;
        }
    }
}
