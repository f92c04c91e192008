/*
 * Handles a long press on the tv, movies or series tile of RamadanActivity. When the matching date
 * key holds a value, it shows DialogHelper.showErrorDialog with a RamadanCallback, so confirming
 * reloads that schedule.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.RamadanActivity;

// Long-click handler for the tv, movies and series tiles of RamadanActivity.
public final class RamadanLongClickListener implements View.OnLongClickListener {

    public final RamadanActivity activity;
    public final int index;

    public RamadanLongClickListener(RamadanActivity activity, int i) {
        this.index = i;
        this.activity = activity;

    }

    @Override
    public final boolean onLongClick(View v) {
        RamadanActivity activity = this.activity;
        switch (index) {
            case 0:
                if (!activity.prefs.getString("date_tv").isEmpty()) {
                    // Index 7 has no case in RamadanCallback and falls to its default
                    // loadTvSchedule.
                    DialogHelper.showErrorDialog(activity, "date_tv", new RamadanCallback(activity, 7));
                    return true;
                }
                // The long click is consumed only when the dialog was shown.
                return false;
            case 1:
                if (!activity.prefs.getString("date_movies").isEmpty()) {
                    // Index 6 maps to loadMoviesSchedule.
                    DialogHelper.showErrorDialog(activity, "date_movies", new RamadanCallback(activity, 6));
                    return true;
                }
                return false;

            default:
                if (!activity.prefs.getString("date_series").isEmpty()) {
                    // Any index other than 0 and 1 is the series tile; callback index 4 maps to
                    // loadSeriesSchedule.
                    DialogHelper.showErrorDialog(activity, "date_series", new RamadanCallback(activity, 4));
                    return true;
                }
                return false;
        }
    }
}
