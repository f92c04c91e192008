/*
 * Handles a long press on the TV (mode 0), movies (mode 1) or series (any other mode) item of
 * ChristmasActivity by offering a reload dialog, but only once that section's date is stored.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.ChristmasActivity;

public final class ChristmasMenuLongClickListener implements View.OnLongClickListener {

    public final ChristmasActivity activity;
    public final int mode;


    public ChristmasMenuLongClickListener(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Callback modes 7, 5 and 2 make the dialog's confirm reload TV, movies and series
        // respectively; with no stored date nothing is shown.
        switch (mode) {
            case 0 -> {
                if(!activity.prefs.getString("date_tv").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_tv",  new ChristmasSignInCallback(activity, 7));

            }
            case 1 -> {
                if(!activity.prefs.getString("date_movies").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_movies",  new ChristmasSignInCallback(activity, 5));
            }
            default -> {
                if(!activity.prefs.getString("date_series").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_series",  new ChristmasSignInCallback(activity, 2));
            }
        }
        // The long press is consumed only when the dialog was shown, so the view's click
        // listener does not also fire on release in that case.
        return !activity.prefs.getString(mode == 0 ? "date_tv" : mode == 1 ? "date_movies" : "date_series").isEmpty();
    }
}
