/*
 * Starts LauncherActivity under Robolectric and checks where each start ends. A refused start
 * shows a dialog with the 401 error text and starts no activity, after the preferences have
 * already been written. A start that gets past the check opens either the sign-in screen or a home
 * screen, depending on the stored login type. The offline case presets "is_about" and removes the
 * active network before the activity is built.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Uses the package manager's launch intent for this package, so the activity starts with the
     * same intent a tap on the launcher icon would give it.
     */
    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void onlineStartStoresThePanelConfigThenThePurchaseCheckRefuses() {
        LauncherActivity launcher = Accounts.startRefused();

        // Joins every text in the dialog window before searching for the 401 message, so the check
        // holds wherever the layout places it.
        assertTrue(String.join(" ", Screens.texts(Screens.dialog().getWindow().getDecorView())).contains(launcher.getString(R.string.error_msg_401)));
        // The refusal must stop the launch, so no next activity may be queued.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // These values come from the stored panel config, and they are kept even though the
        // purchase check then refuses. An online start must not write "is_about".
        assertEquals("https://site.example/", launcher.preferences.getShareLink());
        assertTrue(launcher.preferences.isDownload());
        assertFalse(Accounts.prefs().contains("is_about"));
    }

    @Test
    public void behindTheCheckTheLoginTypePicksTheScreenAndThePanelPicksTheHomeAndTheVpnButton() {
        Intent signIn = Accounts.startApp();
        assertEquals(SignInDeviceActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(View.VISIBLE, Screens.open(signIn).findViewById(R.id.rl_vpn).getVisibility());

        // With an empty login type, the start goes to the fifth entry of AppUtils.HOME_SCREENS.
        // The default 2 passed to getInt would show if "is_theme_epg" had never been written.
        Accounts.storeLogin("").commit();
        assertEquals(AppUtils.HOME_SCREENS[4], Accounts.startApp().getComponent().getClassName());
        assertEquals(1, Accounts.prefs().getInt("is_theme_epg", 2));
    }

    @Test
    public void offlineStartWithAboutSetEndsOnThePurchaseCheckRefusal() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses commit, which writes synchronously, so the flag is stored before the activity is
        // built and reads it.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putBoolean("is_about", true).commit();
        // A null active network makes the app see no connection at start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup().get();
        Dialog refusal = Screens.dialog();

        assertTrue(String.join(" ", Screens.texts(refusal.getWindow().getDecorView())).contains(app.getString(R.string.error_msg_401)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
