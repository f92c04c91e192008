/*
 * Checks the notice routing: the launcher's navigateNext chooses the DialogActivity notice from
 * the static update flag and the stored maintenance flag, and passes it in the from extra. The
 * notice's yes button finishes the screen. With an empty from, the screen starts the activity
 * named by the stored login type after a delay. The update flag lives in the static PlaybackState,
 * so it is cleared after each test.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import state.PlaybackState;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheUpdateNotice() {
        // Cleared so the TRUE or FALSE set here does not reach later tests that run in the same
        // process.
        PlaybackState.updateRequired = null;
    }

    /** The launcher's routing once the start is through: a test's own call behind the purchase check. */
    private Intent routeWith(boolean maintenance) {
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putBoolean("is_maintenance", maintenance).commit();
        // The connectivity shadow reports no active network before the launcher starts;
        // navigateNext is then called directly and the intent it started is returned.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.navigateNext();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theGatesOpenTheirNoticeInOrderAndTheNoticeClosesTheApp() {
        // With both gates set, the update gate wins and from is upgrade; only with updateRequired
        // FALSE does the maintenance notice come through.
        PlaybackState.updateRequired = Boolean.TRUE;
        PlaybackState.latestVersionCode = 9;
        assertEquals("upgrade", routeWith(true).getStringExtra("from"));

        PlaybackState.updateRequired = Boolean.FALSE;
        Intent maintenance = routeWith(true);
        assertEquals(DialogActivity.class.getName(), maintenance.getComponent().getClassName());
        assertEquals("maintenance", maintenance.getStringExtra("from"));

        DialogActivity screen = Screens.open(maintenance);
        Dialog notice = Screens.dialog();
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).contains(app.getString(R.string.msg_web_maintenance)));
        // The yes button on the maintenance notice ends the screen rather than moving on.
        notice.findViewById(R.id.dialog_yes_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutANoticeTheScreenRoutesByTheLoginType() {
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putString("login_type", "single_stream").commit();
        // An empty from means no notice to show, so the screen goes straight to routing by
        // login_type.
        Intent intent = new Intent(app, DialogActivity.class).putExtra("from", "");

        DialogActivity screen = Screens.open(intent);
        // The main looper's clock is moved two seconds so the delayed routing runs; for
        // single_stream it starts SingleStreamActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(SingleStreamActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
