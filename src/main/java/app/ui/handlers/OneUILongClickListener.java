/*
 * Handles a long press on the tv, movies or series tile of OneUIActivity. When the matching date
 * key holds a value, it shows DialogHelper.showErrorDialog with a OneUICallback, so confirming
 * reloads that data set.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.OneUIActivity;

// Long-click handler for the tv, movies and series tiles of OneUIActivity.
public final class OneUILongClickListener implements View.OnLongClickListener {

    public final OneUIActivity activity;
    public final int index;

    public OneUILongClickListener(OneUIActivity activity, int i) {
        this.index = i;
        this.activity = activity;

    }

    @Override
    public final boolean onLongClick(View v) {
        OneUIActivity activity = this.activity;
        switch (index) {
            case 0:
                if (!activity.preferences.getString("date_tv").isEmpty()) {
                    // Callback index 4 maps to refreshTvData in OneUICallback.
                    DialogHelper.showErrorDialog(activity, "date_tv", new OneUICallback(activity, 4));
                    return true;
                }
                // Returning false reports the long click as not consumed, and this happens only
                // when no dialog was shown.
                return false;
            case 1:
                if (!activity.preferences.getString("date_movies").isEmpty()) {
                    // Index 7 has no case in OneUICallback, so its default branch runs
                    // refreshMoviesData.
                    DialogHelper.showErrorDialog(activity, "date_movies", new OneUICallback(activity, 7));
                    return true;
                }
                return false;
            default:
                // Every index other than 0 and 1 is the series tile; callback index 5 maps to
                // refreshSeriesData.
                if (!activity.preferences.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_series", new OneUICallback(activity, 5));
                    return true;
                }
                return false;
        }
    }
}
