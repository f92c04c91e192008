/*
 * Routes a tap on a home tile of RamadanActivity by index, with the same tiles as
 * OneUIClickListener except that 5 reloads series and 6 opens notifications. An empty date_tv,
 * date_movies or date_series value starts the matching load instead of navigating. When a value
 * exists, reload tiles show DialogHelper.showErrorDialog with a RamadanCallback whose index picks
 * the load its onDialogConfirmed runs. Tiles that need tv data check hasTvDate first.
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
import dralatra.player.activity.ui.RamadanActivity;

// Click handler for the home tiles of RamadanActivity; index selects which tile it serves.
public final class RamadanClickListener implements View.OnClickListener {

    public final RamadanActivity activity;
    public final int index;

    public RamadanClickListener(RamadanActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        RamadanActivity activity = this.activity;
        switch (index) {
            case 0:
                if (activity.prefs.getString("date_series").isEmpty()) {
                    activity.loadSeriesSchedule();
                    return;
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                    return;
                }
            case 1:
                int i = RamadanActivity.NONE;
                // Tiles 1, 2, 7 and 8 start their screen only when hasTvDate returns true;
                // otherwise the tap does nothing here.
                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }
                return;
            case 2:
                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    return;
                } else {
                    return;
                }
            case 3:

                if (!activity.prefs.getString("date_tv").isEmpty()) {
                    // RamadanCallback index 5 maps to loadTvSchedule; with no tv date the load
                    // starts without a dialog.
                    DialogHelper.showErrorDialog(activity, "date_tv", new RamadanCallback(activity, 5));
                    return;
                }

                activity.loadTvSchedule();
                return;
            case 4:

                if (activity.prefs.getString("date_movies").isEmpty()) {
                    activity.loadMoviesSchedule();
                    return;
                }

                // Index 3 maps to loadMoviesSchedule; no dialog is shown when no movies date is
                // stored.
                DialogHelper.showErrorDialog(activity, "date_movies", new RamadanCallback(activity, 3));

                return;
            case 5:

                if (!activity.prefs.getString("date_series").isEmpty()) {
                    // Index 2 maps to loadSeriesSchedule.
                    DialogHelper.showErrorDialog(activity, "date_series", new RamadanCallback(activity, 2));
                    return;
                }
                activity.loadSeriesSchedule();
                return;
            case 6:
                int j = RamadanActivity.NONE;
                activity.getClass();
                // Tiles 6, 9, 10 and 12 open their screen with no date check.
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            case 7:

                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                    return;
                } else {
                    return;
                }
            case 8:

                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                    return;
                } else {
                    return;
                }
            case 9:
                int k = RamadanActivity.NONE;
                activity.getClass();
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            case 10:
                int l = RamadanActivity.NONE;
                activity.getClass();
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;

            case 11:
                // RamadanCallback index 0 has no case, so a confirmation from the exit dialog runs
                // loadTvSchedule from its default branch.
                DialogHelper.showExitDialog(activity, new RamadanCallback(activity, 0));
                return;
            case 12:
                int l2 = RamadanActivity.NONE;
                activity.getClass();
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            case 13:

                // Tile 13 opens LiveTvActivity in online mode once a tv date exists, whereas tile
                // 3 reloads tv.
                if (activity.prefs.getString("date_tv").isEmpty()) {
                    activity.loadTvSchedule();
                    return;
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                    return;
                }
            default:
                // Any other index, including 14 and above or negatives, falls through to the
                // movies tile below.
                break;
        }

        // With a stored movies date, MovieActivity opens in online mode; otherwise the movies
        // schedule loads first.
        if (!activity.prefs.getString("date_movies").isEmpty()) {
            Intent intent2 = new Intent(activity, MovieActivity.class);
            intent2.putExtra("pageType", "online");
            activity.startActivity(intent2);
            return;
        }

        activity.loadMoviesSchedule();
    }
}
