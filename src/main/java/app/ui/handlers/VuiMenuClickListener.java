/*
 * Click handler for VUIActivity's menu, with one mode per item. Some modes open a screen at once,
 * some only when checkLiveTvLoaded returns true, and the exit item shows DialogHelper's exit
 * dialog. The update items and the section items both test the stored date for their section, but
 * in opposite directions. An update item asks through a dialog when a date exists and updates at
 * once otherwise. A section item updates when no date exists and opens the section otherwise.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.MultipleScreenActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.ProfileActivity;
import dralatra.player.activity.RadioActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SettingActivity;
import dralatra.player.activity.ui.VUIActivity;
import app.dialog.DialogHelper;

/**
 * The mode is fixed at construction, so each menu view needs its own instance. Values above 13 all
 * reach the series section branch.
 */
public final class VuiMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final VUIActivity activity;

    public VuiMenuClickListener(VUIActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VUIActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int i = VUIActivity.ZERO_VALUE;
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            }
            case 1: {
                int i = VUIActivity.ZERO_VALUE;
                // Categories, multi-screen, catch-up and radio share this gate. A false result
                // ends the click with no action in this method.
                if (activity.checkLiveTvLoaded()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    return;
                }
                return;
            }
            case 2: {
                int i = VUIActivity.ZERO_VALUE;
                if (activity.checkLiveTvLoaded()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    return;
                }
                return;
            }
            // With a non-empty date_tv, a dialog is shown whose callback (mode 6) calls
            // updateLiveTv on confirm; an empty value updates at once. Cases 4 and 5 do the same
            // for movies (callback mode 5) and series (mode 3).
            case 3:
                if (!activity.appSettings.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_tv", new VuiSignInCallback(activity, 6));
                    return;
                } else {
                    activity.updateLiveTv();
                    return;
                }
            case 4:
                if (!activity.appSettings.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_movies", new VuiSignInCallback(activity, 5));
                    return;
                } else {
                    activity.updateMovies();
                    return;
                }
            case 5:
                if (!activity.appSettings.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_series", new VuiSignInCallback(activity, 3));
                    return;
                } else {
                    activity.updateSeries();
                    return;
                }
            case 6: {
                int i = VUIActivity.ZERO_VALUE;
                if (activity.checkLiveTvLoaded()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                    return;
                }
                return;
            }
            case 7: {
                int i = VUIActivity.ZERO_VALUE;
                if (activity.checkLiveTvLoaded()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                    return;
                }
                return;
            }
            case 8: {
                int i = VUIActivity.ZERO_VALUE;
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            }
            case 9: {
                int i = VUIActivity.ZERO_VALUE;
                // The exit dialog receives a VuiSignInCallback, which provides both
                // onDialogConfirmed and onSignOut.
                DialogHelper.showExitDialog(activity, new VuiSignInCallback(activity, 1));
                return;
            }
            case 10: {
                int i = VUIActivity.ZERO_VALUE;
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;
            }
            case 11: {
                int i = VUIActivity.ZERO_VALUE;
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            }
            // An empty date_tv starts updateLiveTv instead of opening the list. With a date,
            // LiveTvActivity opens with pageType set to online.
            case 12: {
                if (activity.appSettings.getString("date_tv").isEmpty()) {
                    activity.updateLiveTv();
                    return;
                }
                Intent intent = new Intent(activity, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
                activity.startActivity(intent);
                return;
            }
            case 13: {
                if (activity.appSettings.getString("date_movies").isEmpty()) {
                    activity.updateMovies();
                    return;
                }
                // MovieActivity gets the same pageType extra as live TV.
                Intent intent = new Intent(activity, MovieActivity.class);
                intent.putExtra("pageType", "online");
                activity.startActivity(intent);
                return;
            }
            default:
                if (activity.appSettings.getString("date_series").isEmpty()) {
                    activity.updateSeries();
                    return;
                } else {
                    // SeriesActivity is started without a pageType extra, unlike the live and
                    // movie screens.
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                    return;
                }
        }
    }
}
