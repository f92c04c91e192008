/*
 * Long-press handler for BlackPantherActivity's three update entries. When sharedPref holds a date
 * for the section, it shows DialogHelper's error dialog with a BlackPantherSignInCallback and
 * consumes the press. Mode 0 maps to date_tv and callback mode 4, mode 1 to date_movies and mode
 * 3, and any other value to date_series and mode 5. On confirm these call updateLiveTv,
 * updateMovies and updateSeries.
 */
package listeners;

import android.view.View;

import dralatra.player.activity.ui.BlackPantherActivity;
import app.dialog.DialogHelper;
import app.ui.handlers.BlackPantherSignInCallback;

public final class HomeLongClickListener implements View.OnLongClickListener {
    public final BlackPantherActivity activity;
    public final int mode;

    public HomeLongClickListener(BlackPantherActivity blackPantherActivity, int i) {
        this.mode = i;
        this.activity = blackPantherActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // The long press is consumed when the dialog is shown, so the view's click does not also
        // fire on release.
        switch (this.mode) {
            case 0: {
                BlackPantherActivity blackPantherActivity = this.activity;
                if (!blackPantherActivity.sharedPref.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_tv", new BlackPantherSignInCallback(blackPantherActivity, 4));
                    return true;
                }
                // Returning false leaves the press unhandled, so the view's ordinary click still
                // fires on release and handles a section with no stored date.
                return false;
            }
            case 1: {
                BlackPantherActivity blackPantherActivity = this.activity;
                if (!blackPantherActivity.sharedPref.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_movies", new BlackPantherSignInCallback(blackPantherActivity, 3));
                    return true;
                }
                return false;
            }
            default: {
                BlackPantherActivity blackPantherActivity = this.activity;
                if (!blackPantherActivity.sharedPref.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_series", new BlackPantherSignInCallback(blackPantherActivity, 5));
                    return true;
                }
                return false;
            }
        }
    }
}
