/*
 * Carries out the choice made in a DialogHelper dialog opened from SportsActivity.
 * onDialogConfirmed reloads TV, movies or series according to caseIndex, and onSignOut leaves for
 * the sign-in screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import dralatra.player.R;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.SportsActivity;
import data.ContentRepository;

public final class SportsNavigationCallback implements SuccessCallback, FailureCallback, CompleteCallback {
    public final int caseIndex;
    public final SportsActivity activity;

    public SportsNavigationCallback( SportsActivity activity, int caseIndex) {
    this.caseIndex = caseIndex;
    this.activity = activity;
}

    @Override
    public void onDialogConfirmed() {

        // 1, 2 and every unlisted index, 0 and 7 included, reload TV channels; 3 and 6 reload
        // series; 4 and 5 reload movies.
        switch (caseIndex) {
            case 1:

                activity.loadTvChannels();



                break;
    case 2:

                activity.loadTvChannels();



                break;
    case 3:

                activity.loadSeries();



                break;
    case 4:

                activity.loadMovies();



                break;
    case 5:

                activity.loadMovies();



                break;
    case 6:

                activity.loadSeries();



                break;
    default:

                activity.loadTvChannels();
    }

}

    @Override
    public void onSignOut() {

        Intent intent2 = new Intent(activity, SignInCodeActivity.class);
        if (activity.preferences.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.preferences.logout();

            // FLAG_ACTIVITY_CLEAR_TASK removes the activities already in the task, so Back cannot
            // return to them after logout; the signed-out path keeps the stack and sets "from" to
            // "app".
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.thanks_for_using_app), Toast.LENGTH_SHORT).show();
        } else {
            intent2.putExtra("from", "app");
        }
        activity.startActivity(intent2);
        // This activity is finished on both paths, after the sign-in screen has been started.
        activity.finish();
    }
}
