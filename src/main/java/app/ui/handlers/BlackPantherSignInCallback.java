/*
 * Handles the results of the dialogs that DialogHelper shows from the home screen.
 * onDialogConfirmed starts the update for the section picked by the mode. onSignOut, when the
 * device is logged in, clears stored content and logs out, and in every case it replaces the home
 * screen with the device sign-in screen. The mode is fixed at construction, and
 * HomeLongClickListener passes 4, 3 and 5 for live, movies and series.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import dralatra.player.R;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import data.ContentRepository;
import app.dialog.CompleteCallback;
import app.dialog.FailureCallback;
import app.dialog.SuccessCallback;

public final class BlackPantherSignInCallback implements SuccessCallback, FailureCallback, CompleteCallback {
    public final BlackPantherActivity activity;
    public final int mode;

    public BlackPantherSignInCallback(BlackPantherActivity blackPantherActivity, int i) {
        this.mode = i;
        this.activity = blackPantherActivity;
    }

    @Override
    public final void onDialogConfirmed() {
        BlackPantherActivity blackPantherActivity = this.activity;
        // Modes 1, 2 and 4 call updateLiveTv, and 5 and 6 call updateSeries. Mode 3 and every
        // other value, 0 included, call updateMovies.
        switch (this.mode) {
            case 1: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateLiveTv();
                return;
            }
            case 2: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateLiveTv();
                return;
            }
            case 3: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateMovies();
                return;
            }
            case 4: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateLiveTv();
                return;
            }
            case 5: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateSeries();
                return;
            }
            case 6: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateSeries();
                return;
            }
            default: {
                int i = BlackPantherActivity.DEFAULT_VALUE;
                blackPantherActivity.updateMovies();
                return;
            }
        }
    }

    @Override
    public final void onSignOut() {
        int i = BlackPantherActivity.DEFAULT_VALUE;
        BlackPantherActivity blackPantherActivity = this.activity;
        Intent intent = new Intent(blackPantherActivity, SignInDeviceActivity.class);
        // Only a logged-in device has its repository cleared and its session ended, in that order,
        // and gets a short toast with the device_mac_address_removed string.
        if (blackPantherActivity.sharedPref.isLoggedIn()) {
            new ContentRepository(blackPantherActivity, 8).clearAll();
            blackPantherActivity.sharedPref.logout();
            // Sign-in replaces every screen in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.device_mac_address_removed), 0).show();
        } else {
            // When the device is not logged in, nothing is cleared, and sign-in opens in the
            // current task with from set to app.
            intent.putExtra("from", "app");
        }
        // Both branches finish the home activity after starting sign-in, so back does not lead to
        // it.
        blackPantherActivity.startActivity(intent);
        blackPantherActivity.finish();
    }
}
