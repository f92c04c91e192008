/*
 * Tests the trial account screen, reached through the Xtream sign-in's trial button on a new
 * device. StandInServer.grantTrial switches whether the server grants trials and is reset after
 * each test. One test checks the status note and profile name shown; the other checks that a
 * refused request starts nothing and that a granted one logs in and opens the launcher.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrialAccountActivityTest {

    /** Starts the app on a new device and opens the trial from the Xtream sign-in's trial button. */
    private static TrialAccountActivity open() {
        Accounts.startOn("a1b2c3d4e5f60718");
        Context app = RuntimeEnvironment.getApplication();
        SignInActivity signIn = Screens.open(new Intent(app, SignInActivity.class).putExtra("from", "xtream"));
        signIn.findViewById(R.id.rl_trial).performClick();
        // Screens.next gives the intent the trial button started, which is then opened.
        return Screens.open(Screens.next(signIn));
    }

    @After
    public void refuseTrialsAgain() {
        // grantTrial is static server state that outlives a test, so it is set back to refusing.
        StandInServer.grantTrial(false);
    }

    @Test
    public void theLicenceServerRefusesTheTrialStatusSoNoTrialIsOffered() {
        StandInServer.grantTrial(true);
        TrialAccountActivity screen = open();

        // Read before polling; "?" is only a fallback if trial_note is unset.
        String note = Accounts.prefs().getString("trial_note", "?");

        assertTrue(Screens.waitFor(() -> note.contentEquals(screen.statusView.getText())));
        assertEquals(View.VISIBLE, screen.statusView.getVisibility());
        assertEquals(View.GONE, screen.actionLayout.getVisibility());
        // The profile name is "CF" followed by the device id in upper case: a1b2c3d4e5f60718 gives
        // CFA1B2C3D4E5F60718.
        assertEquals("CFA1B2C3D4E5F60718", ((TextView) screen.findViewById(R.id.tv_profile_name)).getText().toString());
    }

    @Test
    public void theTrialEndpointRefusesUnlessItGrantsAndAGrantedTrialLogsIn() {
        TrialAccountActivity screen = open();

        // With grants off, the request ends in a toast and starts nothing.
        screen.requestTrial();
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("none", Accounts.prefs().getString("login_type", "none"));

        StandInServer.grantTrial(true);
        // After granting, the same screen's next request starts the launcher and saves a one_ui
        // login under the same profile name.
        screen.requestTrial();
        assertEquals(LauncherActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertEquals("one_ui", Accounts.prefs().getString("login_type", ""));
        assertEquals("CFA1B2C3D4E5F60718", Accounts.prefs().getString("any_name", ""));
    }
}
