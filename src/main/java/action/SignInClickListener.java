/*
 * One listener per button of the sign-in screen, picked by action. For the sign-in button it reads
 * the four text fields of SignInActivity and marks empty ones with errors. It also rejects a
 * server already in PlaybackState.dnsList. When no check fails and the network is up, it starts a
 * ContentLoader whose reply goes to ActivityCallback2(1, activity). The other buttons replace the
 * screen with another activity.
 */
package action;

import app.listeners.ActivityCallback2;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import state.PlaybackState;
import app.item.DnsItem;
import app.network.NetworkUtils;
import app.task2.ContentLoader;
import util.AppUtils;
import dralatra.player.R;
import dralatra.player.activity.OpenVPNActivity;
import dralatra.player.activity.SignInActivity;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.TrialAccountActivity;

/**
 * Action 0 validates the form and sends the sign-in request. Actions 1 and 2, and any other value,
 * open another screen and finish this one.
 */
public final class SignInClickListener implements View.OnClickListener {

    /**
     * Fixed by whoever creates the listener; onClick switches on it, so one class serves several
     * buttons.
     */
    public final int action;
    /**
     * The sign-in screen whose input fields, server adapter and form layout are read and written
     * on each click.
     */
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Errors left from an earlier click are cleared first, because the focus step
                // below chooses a field by whether it still has an error.
                activity.secondInput.setError(null);
                activity.thirdInput.setError(null);
                activity.firstInput.setError(null);

                // With the form hidden, the fourth field takes the selected server entry, or the
                // placeholder URL if that entry is empty. selectedPosition must index into the
                // adapter's items.
                if (activity.formLayout.getVisibility() == View.GONE) {
                    String defaultValue = ((DnsItem) activity.dnsAdapter.items.get(activity.dnsAdapter.selectedPosition)).dns;
                    activity.fourthInput.setText(defaultValue.isEmpty() ? "https://server.example" : defaultValue);
                }

                String strName = activity.firstInput.getText().toString();
                String strDNS = activity.secondInput.getText().toString();
                String strUsername = activity.thirdInput.getText().toString();
                // All spaces are removed, not just the outer ones. The request below strips the
                // same way, so both checks see identical text.
                String strPassword = activity.fourthInput.getText().toString().replace(" ", "");

                boolean cancel = false;
                View focusView = null;

                // The checks run for every field without stopping at the first failure, so one
                // click shows an error on each bad field.
                if (TextUtils.isEmpty(strUsername)) {
                    activity.thirdInput.setError(AppUtils.formatError(activity.getString(R.string.err_surname)));
                    cancel = true;
                } else if (strUsername.endsWith(" ")) {
                    activity.thirdInput.setError(AppUtils.formatError(activity.getString(R.string.err_space_end)));
                    cancel = true;
                }

                if (TextUtils.isEmpty(strDNS)) {
                    activity.secondInput.setError(AppUtils.formatError(activity.getString(R.string.err_surname)));
                    cancel = true;
                } else if (TextUtils.isEmpty(strName)) {
                    activity.firstInput.setText(strDNS);
                }

                if (TextUtils.isEmpty(strPassword)) {
                    activity.fourthInput.setError(AppUtils.formatError(activity.getString(R.string.err_surname)));
                    cancel = true;
                }

                if (cancel) {
                    // Focus goes to the first field in error, in the order third, second, fourth.
                    if (activity.thirdInput.getError() != null) {
                        focusView = activity.thirdInput;
                    } else if (activity.secondInput.getError() != null) {
                        focusView = activity.secondInput;
                    } else if (activity.fourthInput.getError() != null) {
                        focusView = activity.fourthInput;
                    }
                    cancel = true;
                }

                // A match is a substring test that ignores case: with a saved entry "srv1", a
                // fourth field of "SRV1:80" counts as a duplicate.
                boolean isDuplicate = false;
                if (!PlaybackState.dnsList.isEmpty()) {
                    for (int i = 0; i < PlaybackState.dnsList.size(); i++) {
                        if (strPassword.toLowerCase().contains(((DnsItem) PlaybackState.dnsList.get(i)).dns.toLowerCase())) {
                            isDuplicate = true;
                            break;
                        }
                    }
                }

                // A duplicate also blocks the request and moves focus to the fourth field,
                // replacing the focus chosen above.
                if (isDuplicate) {
                    Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.error_duplicate_server), 0);
                    focusView = activity.fourthInput;
                    cancel = true;
                }

                // The request branch runs when cancel is false, and also when cancel is set but no
                // field was chosen to take focus.
                if (cancel && focusView != null) {
                    focusView.requestFocus();
                } else {
                    // When offline, only a toast is shown and no request is made.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // The second and third fields are read again here and passed untrimmed to
                        // AppUtils.encodeCredentials, together with the space-stripped fourth
                        // field.
                        new ContentLoader(new ActivityCallback2(1, activity), activity.fourthInput.getText().toString().replace(" ", ""),
                                AppUtils.encodeCredentials(activity.secondInput.getText().toString(), activity.thirdInput.getText().toString())).execute();
                    } else {
                        Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.err_internet_not_connected), 0);
                    }
                }
                break;

            case 1:
                Intent openCheckDevicePhone_ = new Intent(activity, SignInCodeActivity.class);
                // CLEAR_TOP plus finish() keeps the sign-in screen off the back stack.
                openCheckDevicePhone_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(openCheckDevicePhone_);
                activity.finish();
                break;

            case 2:
                Intent vpnSettings = new Intent(activity, OpenVPNActivity.class);
                vpnSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(vpnSettings);
                activity.finish();
                break;

            // Any action other than 0, 1 or 2 opens the trial account screen.
            default:
                Intent codePhone = new Intent(activity, TrialAccountActivity.class);
                codePhone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(codePhone);
                activity.finish();
                break;
        }
    }
}
