/*
 * Receives dialog results for RamadanActivity. onDialogConfirmed turns the index into a load of
 * the tv, series or movies schedule, and onSignOut moves to SignInCodeActivity and closes the
 * activity. RamadanClickListener and RamadanLongClickListener create instances with the index they
 * need, numbered differently from OneUICallback.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.RamadanActivity;

// Dialog callback for RamadanActivity; index selects which schedule is reloaded on confirmation.
public final class RamadanCallback implements SuccessCallback, FailureCallback, CompleteCallback {

    public final RamadanActivity activity;
    public final int index;

    public RamadanCallback(RamadanActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public void onDialogConfirmed() {
        RamadanActivity activity = this.activity;
        // Index 2 and 4 load series, and 3 and 6 load movies. 1, 5 and every other value,
        // including the 0 from the exit dialog and the 7 from the tv long click, load tv.
        switch (index) {
            case 1:
                activity.loadTvSchedule();
                return;
            case 2:
                activity.loadSeriesSchedule();
                return;
            case 3:
                activity.loadMoviesSchedule();
                return;
            case 4:
                activity.loadSeriesSchedule();
                return;
            case 5:
                activity.loadTvSchedule();
                return;
            case 6:
                activity.loadMoviesSchedule();
                return;
            default:
                activity.loadTvSchedule();
        }
    }

    @Override
    public void onSignOut() {
        int i = RamadanActivity.NONE;
        RamadanActivity activity = this.activity;
        activity.getClass();
        Intent intent = new Intent(activity, SignInCodeActivity.class);
        // When logged in, content is cleared and logout is called. The new-task and clear-task
        // flags make sign-in the root of a fresh task, so back cannot reach this activity; "from"
        // is empty there and "app" otherwise.
        if (activity.prefs.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.prefs.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            // The 0 duration is Toast.LENGTH_SHORT.
            Toast.makeText(activity, activity.getString(2131952018), 0).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        // finish runs on both branches, so this activity closes whenever the sign-in screen is
        // started.
        activity.finish();
    }
}
