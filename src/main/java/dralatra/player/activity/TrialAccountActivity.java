/*
 * Shows a trial account screen for this device. The trial username is "CF" followed by the
 * upper-cased device id, and it is displayed at once. When online, the screen fetches existing
 * trial info with a "get_trial" ApiTask whose result goes to ActivityCallbackRouter code 6.
 * requestTrial sends "add_trial" through TrialActivationTask with ActivityCallback2 code 2. The
 * callbacks receive this activity, so they can reach its public view fields.
 */
package dralatra.player.activity;

import app.settings.SettingsStore;

import app.task2.ApiTask;
import app.task2.TrialActivationTask;

import database.DatabaseHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;

import com.google.android.gms.internal.measurement.D1_2;

import app.network.NetworkUtils;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.listeners.ActivityCallbackRouter;
import app.listeners.TrialAccountClickListener;
import app.listeners.ActivityCallback2;

public class TrialAccountActivity extends b_2 {

    public static final int defaultMode = 0;
    public SettingsStore settings;
    public DatabaseHelper database;
    public D1_2 apiClient;
    public ProgressDialog progressDialog;
    public String deviceId = "N/A";
    /**
     * Holds "N/A" until onCreate builds the real value, which happens before any request is made.
     */
    public String trialUsername = "N/A";

    public TextView usernameView;
    public TextView expiryView;
    public TextView statusView;
    public LinearLayout actionLayout;

    @Override
    public final int Z() {
        return 2131624002;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);
        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));
        // Set up the progress dialog
        progressDialog = new ProgressDialog(this,true);

        apiClient = new D1_2(this, 4);
        settings = new SettingsStore(this, 7);
        database = new DatabaseHelper(this);

        findViewById(2131428251).setOnClickListener(new TrialAccountClickListener(this, 0));

        // Get device ID and trial username
        trialUsername = "CF" + AppUtils.getDeviceId(this).toUpperCase();
        // deviceId keeps the id's original case while trialUsername is upper-cased. For example,
        // the id "ab12f" gives "ab12f" here and "CFAB12FF"-style output is not produced; the
        // username becomes "CFAB12F".
        deviceId = AppUtils.getDeviceId(this);
        ((TextView) findViewById(2131428550)).setText(trialUsername);

        // These views are assigned before the request below is started.
        usernameView = findViewById(2131428508);
        expiryView = findViewById(2131428504);
        actionLayout = findViewById(2131427965);
        statusView = findViewById(2131428509);

        // Get trial account information if internet connection is available
        if (NetworkUtils.isNetworkAvailable(this)) {
            // When offline, only a toast appears and no request is sent, so these views keep their
            // layout text.
            new ApiTask(new ActivityCallbackRouter(6, this), apiClient.f("get_trial", trialUsername, "", "", "")).execute();
        } else {
            Toasty.makeText(this, true, getString(2131951809), 0);
        }
    }

    /**
     * Request a new trial account.
     */
    public final void requestTrial() {
        // When offline, a short toast is shown and the method returns without starting the task.
        // When online, the task also receives this activity.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(2131951809), Toast.LENGTH_SHORT).show();
            return;
        }
        new TrialActivationTask(new ActivityCallback2(2,this),
                apiClient.f("add_trial", trialUsername, "", "", ""), this).execute();
    }

}
