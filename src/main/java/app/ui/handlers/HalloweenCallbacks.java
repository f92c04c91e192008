/*
 * Bridges dialog results back into the Halloween activity. A confirmed dialog triggers one of
 * three data reloads chosen by kind. Sign-out either clears stored content and the session before
 * opening the sign-in code screen, or just opens that screen when no one is logged in.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.HalloweenActivity;

/**
 * Dialog callbacks for {@link HalloweenActivity}; {@code kind} selects which data is reloaded.
 */
public final class HalloweenCallbacks implements SuccessCallback, FailureCallback, CompleteCallback {

    @Override
    public void onDialogConfirmed() {
        // Mapping used by the listeners: 1 and 5 reload TV, 2 and 3 reload movies, and 4 and 6
        // reload series. Kinds 0, 7 and any other value fall to the TV reload.
        switch (this.kind) {
            case 1:
                int i2 = HalloweenActivity.INIT_FLAG;
                this.activity.loadTvData();
                break;
            case 2:
                int i3 = HalloweenActivity.INIT_FLAG;
                this.activity.loadMoviesData();
                break;
            case 3:
                int i4 = HalloweenActivity.INIT_FLAG;
                this.activity.loadMoviesData();
                break;
            case 4:
                int i5 = HalloweenActivity.INIT_FLAG;
                this.activity.loadSeriesData();
                break;
            case 5:
                int i6 = HalloweenActivity.INIT_FLAG;
                this.activity.loadTvData();
                break;
            case 6:
                int i8 = HalloweenActivity.INIT_FLAG;
                this.activity.loadSeriesData();
                break;
            default:
                int i7 = HalloweenActivity.INIT_FLAG;
                this.activity.loadTvData();
                break;
        }
    }

    @Override
    public void onSignOut() {
        int i = HalloweenActivity.INIT_FLAG;
        Intent intent = new Intent(this.activity, SignInCodeActivity.class);
        // When logged in, local content is wiped and the session ended. NEW_TASK plus CLEAR_TASK
        // start the sign-in screen in a fresh task with no earlier activities behind it. The
        // origin extra is set to an empty string and a toast is shown.
        if (this.activity.settings.isLoggedIn()) {
            new ContentRepository(this.activity, 8).clearAll();
            this.activity.settings.logout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(this.activity, this.activity.getString(2131952018), Toast.LENGTH_SHORT).show();
        } else {
            // With no session the intent keeps default flags and marks its origin as "app".
            intent.putExtra("from", "app");
        }
        this.activity.startActivity(intent);
        // The activity finishes in both branches, after the new screen has been launched.
        this.activity.finish();
    }

    public final int kind;
    public final dralatra.player.activity.ui.HalloweenActivity activity;

    public HalloweenCallbacks(dralatra.player.activity.ui.HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
