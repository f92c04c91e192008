/*
 * Routes each button of the Halloween screen, selected by kind, to one of three outcomes: open a
 * screen directly, open it only once its section's data is present, or offer a reload. For TV,
 * movies and series, the stored strings date_tv, date_movies and date_series decide between
 * launching the content screen and calling the activity's loader. For the refresh buttons they
 * decide between a confirmation dialog and an immediate load. Each dialog receives a
 * HalloweenCallbacks whose kind chooses what reloads on confirm.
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
import dralatra.player.activity.ui.HalloweenActivity;

/**
 * Click handler for the buttons of {@link HalloweenActivity}; {@code kind} selects the button.
 */
public final class HalloweenClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Kinds 0, 8, 9 and 11 open their screens unconditionally; kinds 1, 2, 6 and 7 depend on
        // hasTvDateSet.
        switch (this.kind) {
            case 0:
                int i = HalloweenActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, NotificationsActivity.class));
                break;
            case 1:
                int i2 = HalloweenActivity.INIT_FLAG;
                // With no TV date the click does nothing: no screen opens and no load starts.
                if (this.activity.hasTvDateSet()) {
                    this.activity.startActivity(new Intent(this.activity, CategoriesActivity.class));
                    break;
                }
                break;
            case 2:
                int i3 = HalloweenActivity.INIT_FLAG;
                if (this.activity.hasTvDateSet()) {
                    this.activity.startActivity(new Intent(this.activity, MultipleScreenActivity.class));
                    break;
                }
                break;
            case 3:
                // A non-empty date_tv makes the user confirm first, and callback kind 5 reloads TV
                // on confirm. An empty value skips the dialog and loads at once.
                if (!this.activity.settings.getString("date_tv").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_tv", new HalloweenCallbacks(this.activity, 5));
                    break;
                } else {
                    this.activity.loadTvData();
                    break;
                }
            case 4:
                // Same pattern for movies; callback kind 3 maps to loadMoviesData.
                if (!this.activity.settings.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_movies", new HalloweenCallbacks(this.activity, 3));
                    break;
                } else {
                    this.activity.loadMoviesData();
                    break;
                }
            case 5:
                // Series variant; callback kind 6 maps to loadSeriesData.
                if (!this.activity.settings.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(this.activity, "date_series", new HalloweenCallbacks(this.activity, 6));
                    break;
                } else {
                    this.activity.loadSeriesData();
                    break;
                }
            case 6:
                int i4 = HalloweenActivity.INIT_FLAG;
                if (this.activity.hasTvDateSet()) {
                    this.activity.startActivity(new Intent(this.activity, CatchUpActivity.class));
                    break;
                }
                break;
            case 7:
                int i5 = HalloweenActivity.INIT_FLAG;
                if (this.activity.hasTvDateSet()) {
                    this.activity.startActivity(new Intent(this.activity, RadioActivity.class));
                    break;
                }
                break;
            case 8:
                int i6 = HalloweenActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, DownloadActivity.class));
                break;
            case 9:
                int i7 = HalloweenActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, ProfileActivity.class));
                break;
            case 10:
                int i8 = HalloweenActivity.INIT_FLAG;
                // The exit dialog gets callback kind 0, which onDialogConfirmed handles in its
                // default TV-reload branch.
                DialogHelper.showExitDialog(this.activity, new HalloweenCallbacks(this.activity, 0));
                break;
            case 11:
                int i9 = HalloweenActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                break;
            case 12:
                // Opens live TV with pageType "online" when a TV date exists. Otherwise it loads
                // TV data, and this click does not navigate.
                if (!this.activity.settings.getString("date_tv").isEmpty()) {
                    Intent intent = new Intent(this.activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    this.activity.startActivity(intent);
                    break;
                } else {
                    this.activity.loadTvData();
                    break;
                }
            case 13:
                // Movies follow the same rule, also passing pageType "online".
                if (!this.activity.settings.getString("date_movies").isEmpty()) {
                    Intent intent2 = new Intent(this.activity, MovieActivity.class);
                    intent2.putExtra("pageType", "online");
                    this.activity.startActivity(intent2);
                    break;
                } else {
                    this.activity.loadMoviesData();
                    break;
                }
            default:
                // The default covers kind 14 and any other value: it opens the series screen with
                // no pageType extra, unlike TV and movies.
                if (!this.activity.settings.getString("date_series").isEmpty()) {
                    this.activity.startActivity(new Intent(this.activity, SeriesActivity.class));
                    break;
                } else {
                    this.activity.loadSeriesData();
                    break;
                }
        }
    }

    public final int kind;
    public final dralatra.player.activity.ui.HalloweenActivity activity;

    public HalloweenClickListener(dralatra.player.activity.ui.HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
