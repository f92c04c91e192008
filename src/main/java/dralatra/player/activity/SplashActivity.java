/*
 * Runs the startup sequence. onCreate checks connectivity and then does one of three things:
 * starts an ApiTask whose ConnectionCallback continues the flow, runs a product check with this
 * activity as its listener, or shows an error dialog. The listener callbacks drive the progress
 * bar and either show an error dialog or, on success, call navigateNext. navigateNext sets the
 * "is_about" flag, then picks a single destination in a fixed priority: the upgrade screen, then
 * the maintenance screen, then a route by player type. Most of those routes run through
 * NavigationRunnable codes 0 to 4 after a two-second delay.
 */
package dralatra.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.BackPressedHandler;
import androidx.nemosofts.envato.EnvatoProduct;
import androidx.nemosofts.envato.interfaces.EnvatoListener;

import dralatra.player.R;

import d5.DismissListener;
import d5.NavigationRunnable;
import d5.ConnectionCallback;
import d5.DialogButtonListener;

import h.h_2;
import h.l_2;

import j5.ApiTask;

import k5.AppConfig;

import t7.AppUtils;

import y4.ApiClient;
import y4.AppPreferences;
import y4.NetUtils;

public class SplashActivity extends AppCompatActivity implements EnvatoListener {

    /**
     * Used only in onCreate, to test for a network before choosing the startup path.
     */
    public ApiClient connectivity;
    public AppPreferences prefs;
    /**
     * Handles both dispatcher back presses and the hardware back key forwarded from onKeyDown.
     */
    public final BackPressedHandler backCallback = new BackPressedHandler(26, this);

    public ProgressBar progressBar;

    /**
     * Takes the activity as an argument. FLAG_ACTIVITY_CLEAR_TOP closes activities above an
     * existing sign-in screen in the task. The intent passes an empty "from" extra, and the splash
     * finishes, so back cannot return to it.
     */
    public static void openSignInDevice(SplashActivity activity) {
        Intent intent = new Intent(activity, SignInDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Boolean.TRUE.equals(AppConfig.forceLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        AppUtils.setupWindow(this);
        AppUtils.setupTheme(this);
        AppUtils.setupScreen(this);
        AppUtils.setupSplash(this);

        connectivity    = new ApiClient(this, 11);
        prefs           = new AppPreferences((Context) this);
        progressBar     = findViewById(R.id.pb_splash);

        // If offline and "is_about" is true, which navigateNext sets on an earlier successful
        // start, the product check runs without a network. Otherwise the no-internet dialog, with
        // its retry button, is shown.
        if (connectivity.hasNetwork()) {
            // The callback code 0 used here differs from the code 1 that navigateNext uses for
            // autologin.
            new ApiTask(this, new ConnectionCallback(this, STATE_IDLE)).execute();
        } else {
            if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_about", false))) {
                new EnvatoProduct(this, this).execute();
            } else {
                showErrorDialog(
                        getString(R.string.err_internet_not_connected),
                        getString(R.string.err_connect_net_try)
                );
            }
        }
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        backCallback.setEnabled(true);
    }

    /**
     * Code 0 given to ConnectionCallback for the first API call in onCreate.
     */
    public static final int STATE_IDLE = 0;
    @Override
    public void onUnauthorized(String message) {
        // The progress bar is hidden before the dialog appears, so nothing keeps indicating work
        // behind it.
        progressBar.setVisibility(View.GONE);
        showErrorDialog(getString(R.string.err_unauthorized_access), message);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        showErrorDialog(getString(R.string.err_server_error), getString(R.string.err_server_not_connected));
    }

    @Override
    public void onReconnect() {
        // Only shows a toast and leaves the progress bar as it is while reconnecting.
        Toast.makeText(this, getString(R.string.por_favor_aguarde), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnected() {
        progressBar.setVisibility(View.GONE);
        navigateNext();
    }

    /**
     * Builds the error dialog used by onCreate and the listener callbacks. The exit button, with
     * DialogButtonListener code 1, and a DismissListener that receives the title are always set.
     * Listener code 0 is attached only when the title matches the no-internet string.
     */
    public void showErrorDialog(String title, String message) {
        l_2 d = new l_2(this, R.style.ThemeDialog);
        d.setTitle(title);
        h_2 params = d.a;
        params.f = message;
        params.k = false;
        // The retry button is only offered for a missing connection
        if (title.equals(getString(R.string.err_internet_not_connected))) {
            params.i = getString(R.string.retry);
            params.j = new DialogButtonListener(this, 0);
        }
        params.l = new DismissListener(this, title);
        params.g = getString(R.string.exit);
        params.h = new DialogButtonListener(this, 1);
        d.create().show();
    }

    @Override
    public void onStartPairing() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void navigateNext() {
        // With a default of false, the flag is written once, on the first start that reaches this
        // point. It then stays true and enables the offline path in onCreate.
        if (Boolean.FALSE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_about", false))) {
            ((SharedPreferences.Editor) prefs.editor).putBoolean("is_about", true);
            ((SharedPreferences.Editor) prefs.editor).apply();
        }

        // The upgrade check wins over everything else. For example, upgradeAvailable true with
        // upgradeMode 2 opens the upgrade screen even during maintenance, while upgradeMode 1
        // skips it and falls through to the later checks.
        if (Boolean.TRUE.equals(AppConfig.upgradeAvailable) && AppConfig.upgradeMode != 1) {
            Intent intent = new Intent(SplashActivity.this, DialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "upgrade");
            startActivity(intent);
            finish();

        } else if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_maintenance", false))) {
            // Maintenance is reached only when no upgrade screen was opened.
            Intent intent = new Intent(SplashActivity.this, DialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "maintenance");
            startActivity(intent);
            finish();

        } else if (prefs.getPlayerType().equals("single_stream")) {
            // Each delayed branch waits 2000 ms before NavigationRunnable runs with its code,
            // which keeps the splash visible in the meantime.
            new Handler().postDelayed(new NavigationRunnable(this, 0), 2000L);

        } else if (prefs.getPlayerType().equals("playlist")) {
            new Handler().postDelayed(new NavigationRunnable(this, 1), 2000L);

        } else if (prefs.getPlayerType().equals("one_ui") || prefs.getPlayerType().equals("stream")) {
            // first_open defaults to true, so a device that never wrote it takes code 2. After
            // that, autologin or code 3 decides.
            if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("first_open", true))) {
                new Handler().postDelayed(new NavigationRunnable(this, 2), 2000L);

            } else if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("autologin", false))) {
                // Autologin repeats the API call at once with callback code 1 and an extra
                // argument 0. Without a connection, AppUtils.handleNoConnection is called instead.
                if (NetUtils.isConnected(this)) {
                    new ApiTask(this, new ConnectionCallback(this, 1), 0).execute();
                } else {
                    AppUtils.handleNoConnection(this);
                }
            } else {
                new Handler().postDelayed(new NavigationRunnable(this, 3), 2000L);
            }
        } else {
            // Any other player type, including an unknown one, goes through code 4.
            new Handler().postDelayed(new NavigationRunnable(this, 4), 2000L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the settings screens, the home key is not consumed here and falls through to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backCallback.handleOnBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
