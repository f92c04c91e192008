/*
 * Receives dialog results for OneUIActivity. onDialogConfirmed turns the index into a reload of
 * tv, series or movies data, and onSignOut leaves the activity for the sign-in screen.
 * OneUIClickListener and OneUILongClickListener create instances with the index they need and pass
 * them to DialogHelper.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.OneUIActivity;

// Dialog callback for OneUIActivity; index selects which data set is reloaded on confirmation.
public final class OneUICallback implements SuccessCallback, FailureCallback, CompleteCallback {

    public final OneUIActivity activity;
    public final int index;

    public OneUICallback(OneUIActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }


    @Override
    public void onDialogConfirmed() {
        // Index 1, 2 and 4 reload tv, and 3 and 5 reload series. 6 and every other value,
        // including the 0 used for the exit dialog and the 7 used by the movies long click, reload
        // movies.
        OneUIActivity activity = this.activity;
        switch (index) {
            case 1:
                activity.refreshTvData();
                return;
            case 2:
                activity.refreshTvData();
                return;
            case 3:
                activity.refreshSeriesData();
                return;
            case 4:
                activity.refreshTvData();
                return;
            case 5:
                activity.refreshSeriesData();
                return;
            case 6:
                activity.refreshMoviesData();
                return;
            default:
                activity.refreshMoviesData();

        }
    }
    @Override
    public void onSignOut() {
        int i = OneUIActivity.DEFAULT_INDEX;
        OneUIActivity activity = this.activity;
        activity.getClass();
        Intent intent = new Intent(activity, SignInCodeActivity.class);
        // When logged in, content is cleared and logout is called. The new-task and clear-task
        // flags then make the sign-in screen the root of a fresh task, so back cannot return here;
        // the "from" extra is empty in that case and "app" otherwise.
        if (activity.preferences.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.preferences.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            // The 0 duration is Toast.LENGTH_SHORT.
            Toast.makeText(activity, activity.getString(2131952018), 0).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        // finish runs on both branches, so the home activity closes whenever the sign-in screen is
        // started.
        activity.finish();
    }
}
