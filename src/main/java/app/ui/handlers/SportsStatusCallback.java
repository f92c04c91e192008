/*
 * Handles the start and the result of a movies or series data update on a SportsActivity, chosen
 * by caseIndex: 0 means movies and any other value means series. onStart shows the progress
 * dialog, reveals and zeroes the matching bar, and posts a MultiActivityProgressRunnable.
 * onDateUpdate then dismisses the dialog and either starts a SportsProgressTask and stores the
 * date, or clears the date and shows a failure toast. Both methods work directly on the activity's
 * bar, counter and handler fields.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.ui.SportsActivity;
import listeners.OnResponseListener;
import prefs.PrefUtils;

public final class SportsStatusCallback implements OnResponseListener {
    public final int caseIndex;
    public final SportsActivity activity;

    public SportsStatusCallback( SportsActivity activity, int caseIndex) {
    this.caseIndex = caseIndex;
    this.activity = activity;
}

    @Override
	public void onStart() {

        switch (caseIndex) {
            case 0:

                activity.progressDialog.show();

                activity.findViewById(R.id.progress_movies_btn).setVisibility(View.VISIBLE);
                activity.moviesProgress.setVisibility(View.VISIBLE);
                // Zeroing the shared counter lets a later SportsProgressTask on this bar run all
                // 100 steps again.
                activity.moviesProgressValue = 0;
                activity.moviesProgress.setProgress(0);


                // Posted with index 5 on the movies handler after 20 ms; the series branch below
                // posts index 7.
                activity.moviesHandler.postDelayed(new MultiActivityProgressRunnable(this, 5), 20);


                break;
    default:
        activity.progressDialog.show();

                activity.findViewById(R.id.progress_series_btn).setVisibility(View.VISIBLE);
                activity.seriesProgress.setVisibility(View.VISIBLE);
                activity.seriesProgressValue = 0;
                activity.seriesProgress.setProgress(0);


                activity.seriesHandler.postDelayed(new MultiActivityProgressRunnable(this, 7), 20);
    }

}

    @Override
	public void onDateUpdate(String success, String msg) {

        switch (caseIndex) {
            case 0:


                // Once the activity is finishing, the response is ignored, so no dialog is
                // dismissed and no toast is shown.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    // success must not be null because equals is called on it. Only "1" is
                    // success, and any other value, "3" included, goes to the failure branch.
                    if (success.equals("1")) {


                        // SportsProgressTask index 0 animates the movies bar without storing a
                        // date, so the date is stored here, a single time.
                        activity.moviesHandler.postDelayed(new SportsProgressTask(activity, 0), 10);




                        activity.preferences.saveTimestamp("date_movies");
                        activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_movies"), "date_movies", false);
                        Toast.makeText(activity, activity.getString(R.string.your_data_has_been_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure the stored date is removed, and updateDateView receives true
                        // as its third argument where success passes false.
                        activity.preferences.clearPref("date_movies");
                        activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_movies"), "date_movies", true);

                        activity.moviesProgress.setVisibility(View.GONE);

                        // "3" means the server sent its own message
                        if (success.equals("3")) {
                            Toasty.makeText(activity, true, msg, Toast.LENGTH_SHORT);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
    default:
        if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (success.equals("1")) {

                        // Index 5 reaches SportsProgressTask's default branch, which animates the
                        // series bar without saving a date.
                        activity.seriesHandler.postDelayed(new SportsProgressTask(activity, 5), 10);



                        activity.preferences.saveTimestamp("date_series");
                        activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_series"), "date_series", false);
                        Toast.makeText(activity, activity.getString(R.string.your_data_has_been_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.preferences.clearPref("date_series");
                        activity.updateDateView(PrefUtils.hasDate(activity.preferences, "date_series"), "date_series", true);

                        activity.seriesProgress.setVisibility(View.GONE);

                        if (success.equals("3")) {
                            Toasty.makeText(activity, true, msg, Toast.LENGTH_SHORT);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
    }

}
}
