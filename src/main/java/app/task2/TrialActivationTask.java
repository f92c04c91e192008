/*
 * Activates a trial account for this device. doInBackground sends the device's ANDROID_ID to a
 * fixed trial endpoint and reads credentials from the "root" array of the JSON reply into the
 * task's fields. onPostExecute then hands those credentials to a LoginTask, which runs through a
 * ContentLoader. A progress dialog opens before the request and closes once the result reaches an
 * activity that is not finishing.
 */
package app.task2;

import app.dialog.WelcomeDialog;

import android.provider.Settings;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.TrialAccountActivity;

import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.ActivityCallback2;

import util.AppUtils;
import utils.BackgroundTask;
import login.LoginTask;
import app.network.NetworkUtils;

public final class TrialActivationTask extends BackgroundTask {

    public final ActivityCallback2 holder;
    public final HttpClient client;
    public final TrialAccountActivity activity;
    /**
     * These fields are written on the background thread and read in onPostExecute; they keep their
     * defaults when no entry supplies them.
     */
    public String deviceId = "N/A";
    public String userType = "";
    public String userName = "";
    public String userPassword = "";
    public String dnsBase = "";

    public TrialActivationTask(ActivityCallback2 holder, HttpClient client, TrialAccountActivity activity) {
        super(0);
        this.holder = holder;
        this.client = client;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        ((TrialAccountActivity) holder.target).progressDialog.show();
    }

    @Override
    public final String doInBackground() {
        try {
            // ANDROID_ID is appended as the dv query parameter exactly as returned.
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String xml = AppUtils.fetchUrl("https://trial.example/ativar/api.php?dv=" + deviceId, client);
            JSONObject mainJsonObject = new JSONObject(xml);
            JSONArray entriesJsonArray = mainJsonObject.getJSONArray("root");
            // Each entry that has user_type overwrites all four credential fields, so the last
            // such entry wins.
            for (int i = 0; i < entriesJsonArray.length(); i++) {
                JSONObject jsonObject = entriesJsonArray.getJSONObject(i);
                if(jsonObject.has("user_type")){
                    userType = jsonObject.getString("user_type");
                    userName = jsonObject.getString("user_name");
                    userPassword = jsonObject.getString("user_password");
                    dnsBase = jsonObject.getString("dns_base");
                } else {
                    // a missing key makes the task fail
                    jsonObject.getString("success");
                    jsonObject.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        String status = (String) result;
        String userTypeFinal = userType;
        String userNameFinal = userName;
        String userPasswordFinal = userPassword;
        String dnsBaseFinal = dnsBase;

        TrialAccountActivity finalActivity = (TrialAccountActivity) holder.target;

        // When the activity is finishing, the method returns before dismissing the dialog or
        // showing anything.
        if (finalActivity.isFinishing()) {
            return;
        }
        finalActivity.progressDialog.dismiss();
        if (status.equals("1")) {
            // The login step runs only while the network is reported available; otherwise a
            // no-internet toast is shown.
            if (NetworkUtils.isNetworkAvailable(finalActivity)){
                WelcomeDialog welcomeDialog = new WelcomeDialog(finalActivity, userNameFinal);
                // The credentials go to LoginTask as given, and to the ContentLoader as dnsBase
                // plus the output of encodeCredentials; if no entry had user_type, all of them are
                // still empty strings here.
                new ContentLoader(new LoginTask(finalActivity, welcomeDialog, userNameFinal, userPasswordFinal, dnsBaseFinal, userTypeFinal), dnsBaseFinal,AppUtils.encodeCredentials(userNameFinal, userPasswordFinal)).execute();
            } else {
                Toast.makeText(finalActivity, finalActivity.getString(R.string.new_no_internet), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toasty.makeText(finalActivity, Boolean.TRUE, finalActivity.getString(R.string.new_something_wrong), 0);
        }
    }
}
