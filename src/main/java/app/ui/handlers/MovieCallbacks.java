/*
 * Connects dialog results to the movie-themed activity. A confirmation reloads live TV, movies or
 * series according to kind. Sign-out clears local content and the session when logged in, then
 * launches the sign-in code screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.MovieUiActivity;

/**
 * Dialog callbacks for {@link MovieUiActivity}; {@code kind} selects which data is reloaded.
 */
public final class MovieCallbacks implements FailureCallback, SuccessCallback, CompleteCallback {

    @Override
    public void onSignOut() {
        int i = MovieUiActivity.INIT_FLAG;
        Intent intent = new Intent(this.activity, SignInCodeActivity.class);
        // Logged-in path: wipe content, log out, and start sign-in in a fresh task cleared of
        // earlier activities, with an empty origin extra and a toast. Otherwise only the origin
        // "app" is added.
        if (this.activity.sessionPrefs.isLoggedIn()) {
            new ContentRepository(this.activity, 8).clearAll();
            this.activity.sessionPrefs.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(this.activity, this.activity.getString(2131952018), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        this.activity.startActivity(intent);
        // Finishing happens in both paths, after the launch.
        this.activity.finish();
    }

    @Override
    public void onDialogConfirmed() {
        // Kinds 2 and 3 reload movies and series. Kinds 0, 1 (from the exit dialog), 4 (from the
        // TV long click) and any other value reload live TV.
        switch (this.kind) {
            case 0:
                int i = MovieUiActivity.INIT_FLAG;
                this.activity.loadLiveTv();
                break;
            case 2:
                int i3 = MovieUiActivity.INIT_FLAG;
                this.activity.loadMovies();
                break;
            case 3:
                int i4 = MovieUiActivity.INIT_FLAG;
                this.activity.loadSeries();
                break;
            default:
                int i5 = MovieUiActivity.INIT_FLAG;
                this.activity.loadLiveTv();
                break;
        }
    }

    public final int kind;
    public final dralatra.player.activity.ui.MovieUiActivity activity;

    public MovieCallbacks(dralatra.player.activity.ui.MovieUiActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
