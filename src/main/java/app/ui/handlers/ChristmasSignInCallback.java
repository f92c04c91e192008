/*
 * Receives dialog results for ChristmasActivity: onDialogConfirmed reloads one section chosen by
 * mode, and onSignOut leaves the activity for the device sign-in screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import data.ContentRepository;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.ui.ChristmasActivity;

/**
 * Dialog callbacks of {@link ChristmasActivity}: reloading a section, or signing out.
 */
public final class ChristmasSignInCallback implements FailureCallback, SuccessCallback, CompleteCallback {

    public final ChristmasActivity activity;
    public final int mode;

    public ChristmasSignInCallback(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDialogConfirmed() {
        final int DEFAULT_VALUE = ChristmasActivity.DEFAULT_VALUE;
        // Modes 0, 1 and 4 and any value not listed reload TV data, 3 and 5 reload movies, and 2
        // and 6 reload series.
        switch (mode) {

            case 0 -> {
                activity.loadTvData();
            }

            case 1 -> {
                activity.loadTvData();
            }

            case 2 -> {
                activity.loadSeriesData();
            }

            case 3 -> {
                activity.loadMoviesData();
            }
            case 4 -> {
                activity.loadTvData();
            }
            case 5 -> {
                activity.loadMoviesData();
            }
            case 6 -> {
                activity.loadSeriesData();
            }

            default -> {
                activity.loadTvData();
            }
        }
    }

    @Override
    public void onSignOut() {
        final int DEFAULT_VALUE = ChristmasActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, SignInDeviceActivity.class);
        // When logged in, stored content is cleared and the session ended before navigating, and
        // the new-task and clear-task flags drop the existing back stack; otherwise the sign-in
        // screen opens with from=app on top of it.
        if (activity.prefs.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.prefs.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity,activity.getString(2131952018), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        // finish runs in both branches, so this activity is removed whichever path was taken.
        activity.finish();
    }

}
