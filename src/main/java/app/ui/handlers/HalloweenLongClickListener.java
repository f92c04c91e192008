package app.ui.handlers;

import android.view.View;

import app.dialog.DialogHelper;
import dralatra.player.activity.ui.HalloweenActivity;

/**
 * Long-click handler for the TV, movies and series buttons of {@link HalloweenActivity}.
 */
public final class HalloweenLongClickListener implements View.OnLongClickListener {

    /**
     * This acts only when the section has a stored date; callback kind 7, 2 or 4 then reloads TV,
     * movies or series. The long click is consumed when the dialog is shown.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                if (!this.activity.settings.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_tv", new HalloweenCallbacks(this.activity, 7));
                    return true;
                }
                break;
            case 1:
                if (!this.activity.settings.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_movies", new HalloweenCallbacks(this.activity, 2));
                    return true;
                }
                break;
            default:
                if (!this.activity.settings.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_series", new HalloweenCallbacks(this.activity, 4));
                    return true;
                }
                break;
        }
        return false;
    }

    public final int kind;
    public final dralatra.player.activity.ui.HalloweenActivity activity;

    public HalloweenLongClickListener(dralatra.player.activity.ui.HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
