/*
 * Offers a confirmation dialog on a long press of the TV, movies or series entry of a
 * SportsActivity when that section's date is already stored, and consumes the press in that case.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.SportsActivity;

public final class SportsLongClickListener implements View.OnLongClickListener {
    /**
     * 0 is TV, 1 movies, and any other value series; the matching SportsNavigationCallback indexes
     * 2, 5 and 6 each reload that same section when confirmed.
     */
    public final int caseIndex;
    public final SportsActivity activity;

    public SportsLongClickListener( SportsActivity activity, int caseIndex) {
    this.caseIndex = caseIndex;
    this.activity = activity;
}

    @Override
    public boolean onLongClick(View v) {
        switch (caseIndex) {
            case 0:
                if (!activity.preferences.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_tv", new SportsNavigationCallback(activity, 2));
                    // Returning true tells the view the long press was handled.
                    return true;
                }


                break;
    case 1:
                if (!activity.preferences.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_movies", new SportsNavigationCallback(activity, 5));
                    return true;
                }


                break;
    default:
                 if (!activity.preferences.getString("date_series").isEmpty()) {
                      DialogHelper.showErrorDialog(activity, "date_series", new SportsNavigationCallback(activity, 6));
                      return true;
                 }
    }

        // Without the dialog the long press is not handled, so the view may still deliver a
        // normal click.
        return false;
    }
}
