/*
 * Routes clicks on a SportsActivity to a screen, a reload or a dialog, chosen by the caseIndex
 * fixed at construction. Indexes 1, 2, 6 and 7 open their screen only when hasTvDate is true.
 * Indexes 3, 4 and 5 ask through DialogHelper.showErrorDialog when date_tv, date_movies or
 * date_series is already set, and reload directly when it is empty. Indexes 12, 13 and above open
 * the live TV, movie or series screen when the date is set, and load the data first when it is
 * empty. Confirmations come back through SportsNavigationCallback.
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
import dralatra.player.activity.ui.SportsActivity;

public final class SportsClickListener implements View.OnClickListener {
    /**
     * 0 notifications, 1 categories, 2 multiple screens, 3 to 5 reload TV, movies or series, 6
     * catch-up, 7 radio, 8 downloads, 9 profile, 10 exit dialog, 11 settings, and 12, 13 or any
     * other value live TV, movies or series.
     */
    public final int caseIndex;
    public final SportsActivity activity;

    public SportsClickListener( SportsActivity activity, int caseIndex) {
    this.caseIndex = caseIndex;
    this.activity = activity;
}

    @Override
	public void onClick(View v) {


        switch (caseIndex) {
            case 0:

                activity.startActivity(new Intent(activity, NotificationsActivity.class));



                break;
    case 1:

                // When hasTvDate is false the click does nothing; no message or reload follows.
                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }



                break;
    case 2:

                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                }



                break;
    case 3:

                if (!activity.preferences.getString("date_tv").isEmpty()) {
                    // Callback index 7 lands in SportsNavigationCallback's default branch, which
                    // calls loadTvChannels, so confirming and the empty-date path end in the same
                    // reload.
                    DialogHelper.showErrorDialog(activity, "date_tv", new SportsNavigationCallback(activity, 7));
                } else {
                    activity.loadTvChannels();
                }



                break;
    case 4:

                if (!activity.preferences.getString("date_movies").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_movies", new SportsNavigationCallback(activity, 4));
                } else {
                    activity.loadMovies();
                }



                break;
    case 5:

                if (!activity.preferences.getString("date_series").isEmpty()) {
                    DialogHelper.showErrorDialog(activity, "date_series", new SportsNavigationCallback(activity, 3));
                } else {
                    activity.loadSeries();
                }



                break;
    case 6:

                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }



                break;
    case 7:

                if (activity.hasTvDate()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }



                break;
    case 8:

                activity.startActivity(new Intent(activity, DownloadActivity.class));



                break;
    case 9:

                activity.startActivity(new Intent(activity, ProfileActivity.class));



                break;
    case 10:

                DialogHelper.showExitDialog(activity, new SportsNavigationCallback(activity, 0));



                break;
    case 11:

                activity.startActivity(new Intent(activity, SettingActivity.class));



                break;
    case 12:

                if (activity.preferences.getString("date_tv").isEmpty()) {
                    activity.loadTvChannels();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    // pageType "online" is passed to the live TV and movie screens; the series
                    // screen below gets no such extra.
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }



                break;
    case 13:

                if (activity.preferences.getString("date_movies").isEmpty()) {
                    activity.loadMovies();
                } else {
                    Intent intent1 = new Intent(activity, MovieActivity.class);
                    intent1.putExtra("pageType", "online");
                    activity.startActivity(intent1);
                }



                break;
    default:

                // Every caseIndex outside 0 to 13 ends here; as the last branch it needs no break.
                if (activity.preferences.getString("date_series").isEmpty()) {
                    activity.loadSeries();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
    }

}
}
