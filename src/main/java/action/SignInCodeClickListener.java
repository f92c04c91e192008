/*
 * Handles the clicks on the sign-in code screen. Each button gets its own listener instance, and
 * the int passed at construction picks the branch in onClick. Most branches only build an Intent
 * from fields of the SignInCodeActivity and start another screen. Branch 4 instead checks the
 * typed code and, when the device is online, starts a DataLoadTask whose result goes to a
 * DispatchCallback. Branch 5 and every unmatched value also finish the current activity after
 * starting the next one.
 */
package action;

import app.listeners.DispatchCallback;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.network.NetworkUtils;
import app.task2.DataLoadTask;
import util.AppUtils;
import dralatra.player.R;
import dralatra.player.activity.OpenVPNActivity;
import dralatra.player.activity.SelectPlayerActivity;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.WebActivity;
import dralatra.player.activity.WebActivityTeste;

public final class SignInCodeClickListener implements View.OnClickListener {

    /**
     * Set once at construction. Values 0 through 5 have their own branch, and any other value,
     * including negatives, falls to the default branch.
     */
    public final int action;
    public final SignInCodeActivity activity;

    public SignInCodeClickListener(SignInCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                Intent intent = new Intent(activity, WebActivityTeste.class);
                // The page address is the plain concatenation of deviceName and deviceId, with no
                // separator inserted between them.
                intent.putExtra("web_url", activity.deviceName + activity.deviceId);
                intent.putExtra("page_title", activity.getResources().getString(R.string.request_trial));
                activity.startActivity(intent, null);
                break;

            case 1:
                Intent intent_ = new Intent(Intent.ACTION_VIEW);
                // accountName + deviceId must form a URI that some app can open; otherwise
                // nothing opens.
                intent_.setData(Uri.parse(activity.accountName + activity.deviceId));
                try {
                    activity.startActivity(intent_);
                } catch (ActivityNotFoundException e) {
                    // No app handles this link.
                }
                break;

            case 2:
                // Same target and URL as branch 0. Only the title differs: it is a fixed literal
                // rather than the localized request_trial string.
                Intent intent__ = new Intent(activity, WebActivityTeste.class);
                intent__.putExtra("web_url", activity.deviceName + activity.deviceId);
                intent__.putExtra("page_title", "Solicitação de Teste");
                activity.startActivity(intent__, null);
                break;

            case 3:
                Intent intent___ = new Intent(activity, WebActivity.class);
                intent___.putExtra("web_url", "https://panel.example/terms");
                intent___.putExtra("page_title", activity.getResources().getString(R.string.term_condition));
                activity.startActivity(intent___, null);
                break;

            case 4:
                activity.codeInput.setError(null);
                boolean cancel = false;
                View focusView = null;

                String strDeviceMac = activity.codeInput.getText().toString();

                // Only an empty field is rejected, so whitespace-only input passes this check and
                // is sent as is.
                if (TextUtils.isEmpty(strDeviceMac)) {
                    activity.codeInput.setError(AppUtils.formatError(activity.getString(R.string.err_surname)));
                    focusView = activity.codeInput;
                    cancel = true;
                }

                if (cancel) {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                } else {
                    // The request is built from the field's current text, read again here, with
                    // three empty strings between the operation name and the code. With no
                    // network, only a short toast appears and the field keeps its value.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        new DataLoadTask(new DispatchCallback(3, activity),
                                activity.layoutHelper.f("get_activation_code",
                                        "", "", "",
                                        activity.codeInput.getText().toString())).execute();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 5:
                Intent backCheckDevice_ = new Intent(activity, SelectPlayerActivity.class);
                // Calling finish() right after starting the next screen removes this activity, so
                // Back from SelectPlayerActivity does not come back here.
                backCheckDevice_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backCheckDevice_.putExtra("from", "");
                activity.startActivity(backCheckDevice_);
                activity.finish();
                break;

            default:
                // Reached for every action value above 5 or below 0, not just one reserved value.
                Intent vpnSettings = new Intent(activity, OpenVPNActivity.class);
                vpnSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                vpnSettings.putExtra("from", "");
                activity.startActivity(vpnSettings);
                activity.finish();
                break;
        }
    }
}
