/*
 * Callback passed to VUIActivity's dialogs. onDialogConfirmed starts the update picked by the
 * mode. onSignOut ends a logged-in session, clears stored content and moves to the device sign-in
 * screen. The menu and long-press listeners choose the mode, so one class serves every update
 * dialog and the exit dialog.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import dralatra.player.R;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.ui.VUIActivity;
import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;

public final class VuiSignInCallback implements FailureCallback, SuccessCallback, CompleteCallback {
    public final VUIActivity activity;
    public final int mode;

    public VuiSignInCallback(VUIActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirmed() {
        VUIActivity activity = this.activity;
        // Modes 0, 4 and 6 call updateLiveTv, and 2 and 5 call updateMovies. Mode 3 and every
        // other value, 1 and 7 included, call updateSeries.
        switch (this.mode) {
            case 0: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateLiveTv();
                return;
            }
            case 2: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateMovies();
                return;
            }
            case 3: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateSeries();
                return;
            }
            case 4: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateLiveTv();
                return;
            }
            case 5: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateMovies();
                return;
            }
            case 6: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateLiveTv();
                return;
            }
            default: {
                int i = VUIActivity.ZERO_VALUE;
                activity.updateSeries();
                return;
            }
        }
    }

    @Override
    public final void onSignOut() {
        int i = VUIActivity.ZERO_VALUE;
        VUIActivity activity = this.activity;
        Intent intent = new Intent(activity, SignInDeviceActivity.class);
        // When logged in, the repository is cleared before logout, and a short toast shows the
        // device_mac_address_removed string. Otherwise nothing is cleared, and sign-in opens in
        // the current task with from set to app.
        if (activity.appSettings.isLoggedIn()) {
            new ContentRepository(activity, 8).clearAll();
            activity.appSettings.logout();
            // Sign-in becomes the only screen in the task, so back cannot return to the
            // cleared screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.device_mac_address_removed), 0).show();
        } else {
            intent.putExtra("from", "app");
        }
        // finish runs in both branches, so the VUI screen is not left under sign-in.
        activity.startActivity(intent);
        activity.finish();
    }
}
