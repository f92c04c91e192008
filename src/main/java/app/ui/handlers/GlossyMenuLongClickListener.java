/*
 * Offers a reload dialog when a GlossyActivity section item is long-pressed: mode 0 is TV, 1
 * movies and any other value series, and the dialog appears only when that section's date is
 * stored in settingsStore.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.GlossyActivity;

public final class GlossyMenuLongClickListener implements View.OnLongClickListener {

    public final GlossyActivity activity;
    public final int mode;

    public GlossyMenuLongClickListener(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public final boolean onLongClick(View v) {
        // Callback modes 5, 6 and 2 make confirming fetch TV, movies and series; without a stored
        // date nothing is shown.
        switch (mode) {

            case 0 -> {
                if(!activity.settingsStore.getString("date_tv").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_tv", new GlossySignInCallback(activity, 5));
            }

            case 1 -> {
                if(!activity.settingsStore.getString("date_movies").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_movies", new GlossySignInCallback(activity, 6));
            }

            default -> {
                if(!activity.settingsStore.getString("date_series").isEmpty())
                    DialogHelper.showErrorDialog(activity,"date_series", new GlossySignInCallback(activity, 2));
            }
        }
        // The long press is consumed only when the dialog was shown, so the view's click
        // listener does not also fire on release in that case.
        return !activity.settingsStore.getString(mode == 0 ? "date_tv" : mode == 1 ? "date_movies" : "date_series").isEmpty();
    }

}
