/*
 * Routes a click on one of the GlossyActivity menu items, chosen by mode, to a screen, a data load
 * or a dialog. A section counts as loaded when its stored date date_tv, date_movies or date_series
 * in settingsStore is non-empty. Until then the related items start a fetch instead of opening
 * anything. Reload dialogs and the exit dialog get a GlossySignInCallback whose mode decides what
 * confirming does.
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
import dralatra.player.activity.ui.GlossyActivity;

/**
 * Click handler for the menu items of {@link GlossyActivity}; {@code mode} selects the item.
 */
public final class GlossyMenuClickListener implements View.OnClickListener {

    public final GlossyActivity activity;
    public final int mode;

    public GlossyMenuClickListener(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        final int DEFAULT_INDEX = GlossyActivity.DEFAULT_INDEX;
        // Modes 0, 8, 10 and 11 open their screen directly, while 1, 2, 5 and 7 open theirs only
        // when hasExpiryDate returns true.
        switch (mode) {
            case 0 -> {
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
            }
            case 1 -> {
                if (activity.hasExpiryDate()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }
            }
            case 2 -> {
                if (activity.hasExpiryDate()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                }
            }
            // Modes 3, 4 and 6 fetch a section that has no stored date and otherwise ask before
            // reloading; callback modes 7, 3 and 4 make the confirm fetch TV, movies and series
            // again.
            case 3 -> {
                if (activity.settingsStore.getString("date_tv").isEmpty()) {
                    activity.fetchTvData();
                } else {
                    DialogHelper.showErrorDialog(activity,"date_tv", new GlossySignInCallback(activity, 7));
                }
            }
            case 4 -> {
                if(activity.settingsStore.getString("date_movies").isEmpty()){
                    activity.fetchMoviesData();
                }else {
                    DialogHelper.showErrorDialog(activity,"date_movies", new GlossySignInCallback(activity, 3));
                }
            }
            // Mode numbers here differ from ChristmasMenuClickListener: 5 is catch-up, 6 the
            // series reload, 9 exit and 10 profile, so the two listeners cannot share mode values.
            case 5 -> {
                if (activity.hasExpiryDate()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
            }
            case 6 -> {
                if(activity.settingsStore.getString("date_series").isEmpty()){
                    activity.fetchSeriesData();
                }else {
                    DialogHelper.showErrorDialog(activity,"date_series", new GlossySignInCallback(activity, 4));
                }
            }
            case 7 -> {
                if (activity.hasExpiryDate()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
            }
            case 8 -> {
                activity.startActivity(new Intent(activity, DownloadActivity.class));
            }
            case 9 -> {
                // With callback mode 0, a confirm fetches TV data, and onSignOut leads to the code
                // sign-in screen.
                DialogHelper.showExitDialog(activity, new GlossySignInCallback(activity, 0));
            }
            case 10 -> {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
            }
            case 11 -> {
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
            // Modes 12, 13 and the default open Live TV, Movies or Series when the date exists and
            // fetch it otherwise; only the first two pass pageType=online.
            case 12 -> {
                if(activity.settingsStore.getString("date_tv").isEmpty()) {
                    activity.fetchTvData();
                }else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
            }
            case 13 -> {
                if(activity.settingsStore.getString("date_movies").isEmpty()) {
                    activity.fetchMoviesData();
                }else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
            }
            // Every mode above 13 or below 0 lands here and acts as the Series item.
            default -> {
                if(activity.settingsStore.getString("date_series").isEmpty()) {
                    activity.fetchSeriesData();
                }else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
            }
        }
    }
}
