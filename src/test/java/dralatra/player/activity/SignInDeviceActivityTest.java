/*
 * Tests the device sign-in: Accounts.startOn returns the launch intent for a device id, and the
 * screen loads the accounts bound to that id into deviceList. One device has two accounts, and
 * tapping one logs it in and restarts into the launcher. Another device has none and shows the
 * empty state, which also shows when there is no active network.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInDeviceActivityTest {

    @Test
    public void theAccountsBoundToThisDeviceAreListedAndPickingOneLogsIn() {
        SignInDeviceActivity screen = Screens.open(Accounts.startOn("a1b2c3d4e5f60718"));

        // Accounts load after the screen opens, so the test polls until both rows are there.
        assertTrue(Screens.waitFor(() -> Screens.texts(screen.deviceList).size() == 2));
        assertEquals(List.of("demo", "family"), Screens.texts(screen.deviceList));
        // The device id is shown with a leading "#".
        assertEquals("#a1b2c3d4e5f60718", ((TextView) screen.findViewById(R.id.tv_device_id)).getText().toString());
        Screens.tap(screen, "family");
        Intent restart = Screens.next(screen);

        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // The prefs file the app stores account keys in.
        SharedPreferences prefs = screen.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
        assertEquals("stream", prefs.getString("login_type", ""));
        assertEquals("family", prefs.getString("any_name", ""));
        assertEquals(true, prefs.getBoolean("islogged", false));
    }

    @Test
    public void withoutAccountsTheEmptyStateShowsAndOfflineSaysSo() {
        Intent intent = Accounts.startOn("0123456789abcdef");
        SignInDeviceActivity none = Screens.open(intent);
        assertTrue(Screens.waitFor(() -> none.emptyContainer.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.loadingBar.getVisibility());
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Screens.texts(none.emptyContainer).contains(app.getString(R.string.error_no_data)));

        // With no active network the next open shows the no-internet toast; the same intent is
        // reused.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SignInDeviceActivity offline = Screens.open(intent);
        assertEquals(app.getString(R.string.err_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.emptyContainer.getVisibility());
    }
}
