/*
 * Long-press handler for VUIActivity's three update entries. When the section already has a stored
 * date, it shows DialogHelper's error dialog with a VuiSignInCallback in mode 4, 2 or 7.
 * Confirming that dialog calls updateLiveTv, updateMovies or updateSeries. Mode 0 is live TV, 1 is
 * movies and any other value is series.
 */
package app.ui.handlers;

import android.view.View;

import dralatra.player.activity.ui.VUIActivity;
import app.dialog.DialogHelper;

public final class VuiLongClickListener implements View.OnLongClickListener {
    public final VUIActivity activity;
    public final int mode;

    public VuiLongClickListener(VUIActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // The long press is consumed when the dialog is shown, so the view's click does not also
        // fire on release.
        switch (this.mode) {
            case 0: {
                VUIActivity activity = this.activity;
                if (!activity.appSettings.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_tv", new VuiSignInCallback(activity, 4));
                    return true;
                }
                // Returning false leaves the press unhandled, so the view's ordinary click still
                // fires on release.
                return false;
            }
            case 1: {
                VUIActivity activity = this.activity;
                if (!activity.appSettings.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_movies", new VuiSignInCallback(activity, 2));
                    return true;
                }
                return false;
            }
            default: {
                VUIActivity activity = this.activity;
                if (!activity.appSettings.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_series", new VuiSignInCallback(activity, 7));
                    return true;
                }
                return false;
            }
        }
    }
}
