/*
 * Routes a click on one of the ChristmasActivity menu items, chosen by mode, to a screen, a data
 * load or a dialog. Items that need content first read the stored dates date_tv, date_movies and
 * date_series from activity.prefs. An empty date means that section has not been loaded, so the
 * click starts the load instead of opening the screen. Reload dialogs and the exit dialog receive
 * a ChristmasSignInCallback whose mode picks what happens on confirm.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogHelper;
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
import dralatra.player.activity.ui.ChristmasActivity;

/**
 * Click handler for the menu items of {@link ChristmasActivity}; {@code mode} selects the item.
 */
public final class ChristmasMenuClickListener implements View.OnClickListener {

    public final ChristmasActivity activity;
    public final int mode;

    public ChristmasMenuClickListener(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        final int DEFAULT_VALUE = ChristmasActivity.DEFAULT_VALUE;
        // Modes 0, 8, 9 and 11 open their screen unconditionally, while modes 1, 2, 6 and 7 open
        // theirs only when checkTvDateSet returns true.
        switch (mode) {

            case 0 -> {
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
            }
            case 1 -> {
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }
            }
            case 2 -> {
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                }
            }
            // Modes 3 to 5 are reload items: with no stored date they load the section directly,
            // otherwise a dialog asks first, and its callback mode maps back to the same section,
            // so 4 loads TV, 3 movies and 6 series.
            case 3 -> {
                if(activity.prefs.getString("date_tv").isEmpty()) {
                    activity.loadTvData();
                }else {
                    DialogHelper.showErrorDialog(activity, "date_tv", new ChristmasSignInCallback(activity, 4));
                }
            }
            case 4 -> {
                if(activity.prefs.getString("date_movies").isEmpty()) {
                    activity.loadMoviesData();
                }else {
                    DialogHelper.showErrorDialog(activity, "date_movies", new ChristmasSignInCallback(activity, 3));
                }
            }
            case 5 -> {
                if(activity.prefs.getString("date_series").isEmpty()) {
                    activity.loadSeriesData();
                }else {
                    DialogHelper.showErrorDialog(activity, "date_series", new ChristmasSignInCallback(activity, 6));
                }
            }
            case 6 -> {
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
            }
            case 7 -> {
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
            }
            case 8 -> {
                activity.startActivity(new Intent(activity, DownloadActivity.class));
            }
            case 9 -> {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
            }
            // With callback mode 1, onDialogConfirmed loads TV data, and onSignOut leaves for the
            // device sign-in screen.
            case 10 -> {
                DialogHelper.showExitDialog(activity,  new ChristmasSignInCallback(activity, 1));
            }
            case 11 -> {
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
            // Modes 12, 13 and the default open Live TV, Movies or Series once their date is
            // stored, and trigger the load before that. The first two add pageType=online to the
            // intent; Series gets no extra.
            case 12 -> {
                if(activity.prefs.getString("date_tv").isEmpty()) {
                    activity.loadTvData();
                }else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
            }
            case 13 -> {
                if(activity.prefs.getString("date_movies").isEmpty()) {
                    activity.loadMoviesData();
                }else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
            }
            // The default branch covers every mode above 13 and any negative value, so an
            // unexpected mode behaves as the Series item.
            default -> {
                if(activity.prefs.getString("date_series").isEmpty()) {
                    activity.loadSeriesData();
                }else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
            }
        }
    }
}
