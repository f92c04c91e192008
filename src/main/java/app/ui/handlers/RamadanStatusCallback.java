/*
 * Reacts to the start and the result of a movies or series data update on a RamadanActivity,
 * chosen by caseIndex: 0 means movies and any other value means series. onStart shows the progress
 * dialog, reveals and zeroes the matching bar, and posts a MultiActivityProgressRunnable.
 * onDateUpdate then dismisses the dialog and either starts a RamadanProgressTask and stores the
 * update date, or clears the date and reports the failure. Both methods read and write the
 * activity's bar, counter and handler fields directly.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.ui.RamadanActivity;
import listeners.OnResponseListener;
import prefs.PrefUtils;

public final class RamadanStatusCallback implements OnResponseListener {
    public final int caseIndex;
    public final RamadanActivity activity;

    public RamadanStatusCallback( RamadanActivity activity, int caseIndex) {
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
                // Resetting the shared counter to 0 lets a later RamadanProgressTask on this bar
                // run its full 100 steps again.
                activity.moviesProgressValue = 0;
                activity.moviesProgress.setProgress(0);


                // Posted with index 2 on the movies handler after 20 ms; the series branch below
                // uses index 4.
                activity.moviesHandler.postDelayed(new MultiActivityProgressRunnable(this, 2), 20);


                break;
    default:
        activity.progressDialog.show();

        activity.findViewById(R.id.progress_series_btn).setVisibility(View.VISIBLE);
        activity.seriesProgress.setVisibility(View.VISIBLE);
        activity.seriesProgressValue = 0;
        activity.seriesProgress.setProgress(0);


        activity.seriesHandler.postDelayed(new MultiActivityProgressRunnable(this, 4), 20);


        break;
    }

}

    @Override
    public void onDateUpdate(String success, String msg) {


        switch (caseIndex) {



            case 0:
                // Nothing is touched once the activity is finishing, so a late response neither
                // dismisses the dialog nor shows a toast.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    // success must be non-null because equals is called on it. Only "1" counts as
                    // success, and every other value, "3" included, takes the failure path.
                    if (success.equals("1")) {


                        // RamadanProgressTask index 0 animates the movies bar without saving a
                        // date, so the date is saved here, once.
                        activity.moviesHandler.postDelayed(new RamadanProgressTask(activity, 0), 10);





                        activity.prefs.saveTimestamp("date_movies");
                        activity.updateDateViews(PrefUtils.hasDate(activity.prefs, "date_movies"), "date_movies", false);
                        Toast.makeText(activity, activity.getString(R.string.your_data_has_been_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure the stored date is removed, and updateDateViews gets true as
                        // its third argument where the success path passes false.
                        activity.prefs.clearPref("date_movies");
                        activity.updateDateViews(PrefUtils.hasDate(activity.prefs, "date_movies"), "date_movies", true);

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

                        // Index 5 falls into RamadanProgressTask's default branch, which animates
                        // the series bar only.
                        activity.seriesHandler.postDelayed(new RamadanProgressTask(activity, 5), 10);



                        activity.prefs.saveTimestamp("date_series");
                        activity.updateDateViews(PrefUtils.hasDate(activity.prefs, "date_series"), "date_series", false);
                        Toast.makeText(activity, activity.getString(R.string.your_data_has_been_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.prefs.clearPref("date_series");
                        activity.updateDateViews(PrefUtils.hasDate(activity.prefs, "date_series"), "date_series", true);

                        activity.seriesProgress.setVisibility(View.GONE);

                        if (success.equals("3")) {
                            Toasty.makeText(activity, true, msg, Toast.LENGTH_SHORT);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
}
