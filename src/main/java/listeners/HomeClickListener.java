/*
 * Maps each tile of the BlackPantherActivity menu to one action: opening a section screen,
 * starting a catalogue update, or showing a dialog. Section tiles are gated by a date key
 * (date_movies, date_series, date_tv): while the key is empty, a click starts that section's
 * update instead of opening it. Refresh tiles test the same keys the other way round and ask
 * through a dialog only when a date exists. Screens that depend on live TV are gated by
 * checkLiveTvLoaded. Notifications, downloads, profile and settings open without any check.
 */
package listeners;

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
import dralatra.player.activity.ui.BlackPantherActivity;
import app.dialog.DialogHelper;
import app.ui.handlers.BlackPantherSignInCallback;

/**
 * One listener class for the menu of BlackPantherActivity. The int given at construction picks the
 * action, and the numbering differs from VuiMenuClickListener.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final BlackPantherActivity activity;
    /**
     * Action selector: 0 movies, 1 series, 2 categories, 3 multi-screen, 4–6 refresh live TV,
     * movies and series, 7 notifications, 8 catch-up, 9 radio, 10 downloads, 11 profile, 12 exit
     * dialog, 13 settings, anything else live TV.
     */
    public final int mode;

    public HomeClickListener(BlackPantherActivity blackPantherActivity, int i) {
        this.mode = i;
        this.activity = blackPantherActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BlackPantherActivity blackPantherActivity = this.activity;
        // Every branch returns, so each click runs exactly one action.
        switch (this.mode) {
            case 0: {
                // Movies, series (mode 1) and live TV (default) open only when their date key is
                // non-empty. An empty key starts that section's update instead.
                if (blackPantherActivity.sharedPref.getString("date_movies").isEmpty()) {
                    blackPantherActivity.updateMovies();
                    return;
                }
                Intent intent = new Intent(blackPantherActivity, MovieActivity.class);
                // Movies and live TV get pageType "online"; series is started without an extra.
                intent.putExtra("pageType", "online");
                blackPantherActivity.startActivity(intent);
                return;
            }
            // Series tile, the same gate as the movies tile but on date_series. An empty key calls
            // updateSeries; a later click with a non-empty key opens SeriesActivity.
            case 1:
                if (blackPantherActivity.sharedPref.getString("date_series").isEmpty()) {
                    blackPantherActivity.updateSeries();
                    return;
                } else {
                    blackPantherActivity.startActivity(new Intent(blackPantherActivity, SeriesActivity.class));
                    return;
                }
            // Categories tile: CategoriesActivity opens only when checkLiveTvLoaded reports true.
            case 2: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                // When checkLiveTvLoaded returns false, the click ends without opening anything.
                if (blackPantherActivity.checkLiveTvLoaded()) {
                    blackPantherActivity.startActivity(new Intent(blackPantherActivity, CategoriesActivity.class));
                    return;
                }
                return;
            }
            // Multi-screen tile, gated on checkLiveTvLoaded in the same way as the categories,
            // catch-up and radio tiles.
            case 3: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                if (blackPantherActivity.checkLiveTvLoaded()) {
                    blackPantherActivity.startActivity(new Intent(blackPantherActivity, MultipleScreenActivity.class));
                    return;
                }
                return;
            }
            // Tiles 4, 5 and 6 each pass their own date key to showErrorDialog, with callback
            // modes 2, 7 and 6.
            case 4:
                // With a stored date, the dialog's callback mode 2 refreshes live TV. With no
                // date, the refresh starts directly.
                if (!blackPantherActivity.sharedPref.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_tv", new BlackPantherSignInCallback(blackPantherActivity, 2));
                    return;
                } else {
                    blackPantherActivity.updateLiveTv();
                    return;
                }
            // Movies refresh: an empty date_movies calls updateMovies, the same call tile 0 makes
            // on an empty key.
            case 5:
                if (!blackPantherActivity.sharedPref.getString("date_movies").isEmpty()) {
                    // Callback mode 7 reaches the default branch of a(), which refreshes movies.
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_movies", new BlackPantherSignInCallback(blackPantherActivity, 7));
                    return;
                } else {
                    blackPantherActivity.updateMovies();
                    return;
                }
            // Series refresh: an empty date_series calls updateSeries, as tile 1 does.
            case 6:
                if (!blackPantherActivity.sharedPref.getString("date_series").isEmpty()) {
                    // Callback mode 6 refreshes series.
                    DialogHelper.showErrorDialog(blackPantherActivity, "date_series", new BlackPantherSignInCallback(blackPantherActivity, 6));
                    return;
                } else {
                    blackPantherActivity.updateSeries();
                    return;
                }
            // Notifications open with no date or live-TV check.
            case 7: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.startActivity(new Intent(blackPantherActivity, NotificationsActivity.class));
                return;
            }
            // Catch-up opens only when checkLiveTvLoaded is true.
            case 8: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                if (blackPantherActivity.checkLiveTvLoaded()) {
                    blackPantherActivity.startActivity(new Intent(blackPantherActivity, CatchUpActivity.class));
                    return;
                }
                return;
            }
            // Radio is gated on checkLiveTvLoaded as well.
            case 9: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                if (blackPantherActivity.checkLiveTvLoaded()) {
                    blackPantherActivity.startActivity(new Intent(blackPantherActivity, RadioActivity.class));
                    return;
                }
                return;
            }
            // Downloads open unconditionally, like profile (11) and settings (13).
            case 10: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.startActivity(new Intent(blackPantherActivity, DownloadActivity.class));
                return;
            }
            case 11: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.startActivity(new Intent(blackPantherActivity, ProfileActivity.class));
                return;
            }
            // Exit tile: the click does nothing beyond showing the exit dialog with its callback.
            case 12: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                // Callback mode 0 is not listed in BlackPantherSignInCallback.a(), so that path
                // reaches its default branch, which updates movies.
                DialogHelper.showExitDialog(blackPantherActivity, new BlackPantherSignInCallback(blackPantherActivity, 0));
                return;
            }
            case 13: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.startActivity(new Intent(blackPantherActivity, SettingActivity.class));
                return;
            }
            // Mode 14 and any unlisted value land here.
            default: {
                // Live TV mirrors movies tile 0, using date_tv to choose between updateLiveTv and
                // LiveTvActivity.
                if (blackPantherActivity.sharedPref.getString("date_tv").isEmpty()) {
                    blackPantherActivity.updateLiveTv();
                    return;
                }
                Intent intent = new Intent(blackPantherActivity, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
                blackPantherActivity.startActivity(intent);
                return;
            }
        }
    }
}
