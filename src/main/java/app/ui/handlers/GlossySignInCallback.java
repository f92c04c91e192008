/*
 * Receives dialog results for GlossyActivity: onDialogConfirmed fetches one section chosen by
 * mode, and onSignOut leaves for the code sign-in screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import data.ContentRepository;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.GlossyActivity;

/**
 * Dialog callbacks of {@link GlossyActivity}: reloading a section, or signing out.
 */
public final class GlossySignInCallback implements SuccessCallback, FailureCallback, CompleteCallback {

    public final GlossyActivity activity;
    public final int mode;

    public GlossySignInCallback(GlossyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDialogConfirmed() {
        final int DEFAULT_INDEX = GlossyActivity.DEFAULT_INDEX;
        // Modes 0, 1 and 5 and any value not listed fetch TV data, 3 and 6 fetch movies, and 2 and
        // 4 fetch series.
        switch (mode) {

            case 0 -> {
                activity.fetchTvData();
            }

            case 1 -> {
                activity.fetchTvData();
            }

            case 2 -> {
                activity.fetchSeriesData();
            }
            case 3 -> {
                activity.fetchMoviesData();
            }
            case 4 -> {
                activity.fetchSeriesData();
            }

            case 5 -> {
                activity.fetchTvData();
            }

            case 6 -> {
                activity.fetchMoviesData();
            }

            default -> {
                activity.fetchTvData();
            }
        }
    }

    @Override
    public void onSignOut() {
        final int DEFAULT_INDEX = GlossyActivity.DEFAULT_INDEX;
        Intent intent = new Intent(activity, SignInCodeActivity.class);
        // For a logged-in user, stored content is cleared and the session ended first, and the
        // task flags replace the whole back stack with the sign-in screen; a logged-out user gets
        // from=app and keeps the stack.
        if (activity.settingsStore.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.settingsStore.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity,activity.getString(2131952018), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        // The activity is finished after either branch, so this screen is removed in both cases.
        activity.finish();
    }
}
