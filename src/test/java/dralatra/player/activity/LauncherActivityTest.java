package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void onlineStartStoresThePanelConfigAndOpensTheSignInOfANewDevice() {
        Screens.server();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup().get();

        Intent next = Screens.next(launcher);

        assertEquals(SignInDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://site.example/", launcher.preferences.getShareLink());
        assertTrue(launcher.preferences.isDownload());
    }

    @Test
    public void offlineStartWithAboutSetEndsOnThePurchaseCheckRefusal() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putBoolean("is_about", true).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup().get();
        Dialog refusal = Screens.dialog();

        assertTrue(String.join(" ", Screens.texts(refusal.getWindow().getDecorView())).contains(app.getString(R.string.error_msg_401)));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
