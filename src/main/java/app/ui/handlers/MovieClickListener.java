/*
 * Maps each button of the movie-themed screen, chosen by kind, to navigation or loading. Movies,
 * series and live TV open their screens only when the session store holds a non-empty date for
 * that section; otherwise the click calls the matching loader and navigates nowhere. Categories,
 * multi-screen, catch-up and radio wait for isLiveTvLoaded. The remaining buttons open directly,
 * and the exit button shows a dialog backed by MovieCallbacks.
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
import dralatra.player.activity.ui.MovieUiActivity;

/**
 * Click handler for the buttons of {@link MovieUiActivity}; {@code kind} selects the button.
 */
public final class MovieClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Kinds: 0 movies, 1 series, 2 categories, 3 multi-screen, 4 notifications, 5 catch-up, 6
        // radio, 7 downloads, 8 profile, 9 exit, 10 settings; anything else is live TV.
        switch (this.kind) {
            case 0:
                // An empty date_movies means no data yet, so the click runs loadMovies instead of
                // opening the screen. When opened, the screen receives pageType "online".
                if (!this.activity.sessionPrefs.getString("date_movies").isEmpty()) {
                    Intent intent = new Intent(this.activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    this.activity.startActivity(intent);
                    break;
                } else {
                    this.activity.loadMovies();
                    break;
                }
            case 1:
                // Series opens without a pageType extra.
                if (!this.activity.sessionPrefs.getString("date_series").isEmpty()) {
                    this.activity.startActivity(new Intent(this.activity, SeriesActivity.class));
                    break;
                } else {
                    this.activity.loadSeries();
                    break;
                }
            case 2:
                int i3 = MovieUiActivity.INIT_FLAG;
                // If live TV is not loaded the click is ignored. No load is started here, unlike
                // the default branch.
                if (this.activity.isLiveTvLoaded()) {
                    this.activity.startActivity(new Intent(this.activity, CategoriesActivity.class));
                    break;
                }
                break;
            case 3:
                int i4 = MovieUiActivity.INIT_FLAG;
                if (this.activity.isLiveTvLoaded()) {
                    this.activity.startActivity(new Intent(this.activity, MultipleScreenActivity.class));
                    break;
                }
                break;
            case 4:
                int i5 = MovieUiActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, NotificationsActivity.class));
                break;
            case 5:
                int i6 = MovieUiActivity.INIT_FLAG;
                if (this.activity.isLiveTvLoaded()) {
                    this.activity.startActivity(new Intent(this.activity, CatchUpActivity.class));
                    break;
                }
                break;
            case 6:
                int i7 = MovieUiActivity.INIT_FLAG;
                if (this.activity.isLiveTvLoaded()) {
                    this.activity.startActivity(new Intent(this.activity, RadioActivity.class));
                    break;
                }
                break;
            case 7:
                int i8 = MovieUiActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, DownloadActivity.class));
                break;
            case 8:
                int i9 = MovieUiActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, ProfileActivity.class));
                break;
            case 9:
                int i10 = MovieUiActivity.INIT_FLAG;
                // Callback kind 1 has no case in MovieCallbacks.onDialogConfirmed, so it falls to
                // the live TV reload.
                DialogHelper.showExitDialog(this.activity, new MovieCallbacks(this.activity, 1));
                break;
            case 10:
                int i11 = MovieUiActivity.INIT_FLAG;
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                break;
            default:
                // Default branch: live TV opens with pageType "online" once date_tv is set;
                // otherwise loadLiveTv runs.
                if (!this.activity.sessionPrefs.getString("date_tv").isEmpty()) {
                    Intent intent2 = new Intent(this.activity, LiveTvActivity.class);
                    intent2.putExtra("pageType", "online");
                    this.activity.startActivity(intent2);
                    break;
                } else {
                    this.activity.loadLiveTv();
                    break;
                }
        }
    }

    public final int kind;
    public final dralatra.player.activity.ui.MovieUiActivity activity;

    public MovieClickListener(dralatra.player.activity.ui.MovieUiActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
