/*
 * Routes a tap on a home tile of OneUIActivity by index: some tiles open a screen directly, some
 * first need the matching preference date key, and some ask for a reload. An empty date_tv,
 * date_movies or date_series value triggers a refresh instead of navigation; OneUIProgressRunnable
 * later writes a timestamp into that key. When a date is present, reload tiles show
 * DialogHelper.showErrorDialog with a OneUICallback whose index chooses which refresh its
 * onDialogConfirmed runs.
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
import dralatra.player.activity.ui.OneUIActivity;

// Click handler for the home tiles of OneUIActivity; index selects which tile it serves.
public final class OneUIClickListener implements View.OnClickListener {

    public final OneUIActivity activity;
    public final int index;

    public OneUIClickListener(OneUIActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        OneUIActivity activity = this.activity;
        switch (index) {
            case 0:
                // Series tile: with no stored series date the data is refreshed, otherwise
                // SeriesActivity opens.
                if (activity.preferences.getString("date_series").isEmpty()) {
                    activity.refreshSeriesData();
                    return;
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                    return;
                }
            case 1:
                int i = OneUIActivity.DEFAULT_INDEX;
                // Tiles 1, 2, 7 and 8 depend only on the boolean from ensureTvDateSet; when it is
                // false, nothing is started here.
                if (activity.ensureTvDateSet()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }
                return;
            case 2:
                if (activity.ensureTvDateSet()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    return;
                } else {
                    return;
                }
            case 3:

                if (!activity.preferences.getString("date_tv").isEmpty()) {
                    // OneUICallback index 2 maps to refreshTvData, so confirming reloads tv; with
                    // no date the reload starts without a dialog.
                    DialogHelper.showErrorDialog(activity, "date_tv", new OneUICallback(activity, 2));
                    return;
                }

                activity.refreshTvData();
                return;
            case 4:

                if (activity.preferences.getString("date_movies").isEmpty()) {
                    activity.refreshMoviesData();
                    return;
                }

                // Index 6 maps to refreshMoviesData; this tile tests the date the other way round
                // from case 3 but reaches the same outcome.
                DialogHelper.showErrorDialog(activity, "date_movies", new OneUICallback(activity, 6));

                return;
            case 5:
                int j = OneUIActivity.DEFAULT_INDEX;
                activity.getClass();
                // Tiles 5, 9, 10 and 12 open their screen with no date check.
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            case 6:

                if (!activity.preferences.getString("date_series").isEmpty()) {
                    // Index 3 maps to refreshSeriesData.
                    DialogHelper.showErrorDialog(activity, "date_series", new OneUICallback(activity, 3));
                    return;
                }
                activity.refreshSeriesData();
                return;
            case 7:

                if (activity.ensureTvDateSet()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                    return;
                } else {
                    return;
                }
            case 8:

                if (activity.ensureTvDateSet()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                    return;
                } else {
                    return;
                }
            case 9:
                int k = OneUIActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            case 10:
                int l = OneUIActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;

            case 11:
                // OneUICallback index 0 has no case of its own, so a confirmation from the exit
                // dialog lands on the movies refresh in its default branch.
                DialogHelper.showExitDialog(activity, new OneUICallback(activity, 0));
                return;
            case 12:
                int l2 = OneUIActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            case 13:

                // Unlike tile 3, which reloads tv, this tile opens LiveTvActivity in online mode
                // once a tv date exists.
                if (activity.preferences.getString("date_tv").isEmpty()) {
                    activity.refreshTvData();
                    return;
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                    return;
                }
            default:
                // Any index not listed, including 14 and above or negatives, falls through to the
                // movies tile below.
                break;
        }

        // With a stored movies date, MovieActivity opens in online mode; otherwise the movies data
        // is refreshed first.
        if (!activity.preferences.getString("date_movies").isEmpty()) {
            Intent intent2 = new Intent(activity, MovieActivity.class);
            intent2.putExtra("pageType", "online");
            activity.startActivity(intent2);
            return;
        }

        activity.refreshMoviesData();
    }
}
