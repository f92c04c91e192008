package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrialAccountActivityTest {

    /** Starts the app on a new device and opens the trial from the Xtream sign-in's trial button. */
    private static TrialAccountActivity open() {
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Screens.next(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
        SignInActivity signIn = Screens.open(new Intent(app, SignInActivity.class).putExtra("from", "xtream"));
        signIn.findViewById(R.id.rl_trial).performClick();
        return Screens.open(Screens.next(signIn));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
    }

    @After
    public void refuseTrialsAgain() {
        StandInServer.grantTrial(false);
    }

    @Test
    public void theLicenceServerRefusesTheTrialStatusSoNoTrialIsOffered() {
        StandInServer.grantTrial(true);
        TrialAccountActivity screen = open();

        String note = prefs().getString("trial_note", "?");

        assertTrue(Screens.waitFor(() -> note.contentEquals(screen.statusView.getText())));
        assertEquals(View.VISIBLE, screen.statusView.getVisibility());
        assertEquals(View.GONE, screen.actionLayout.getVisibility());
        assertEquals("CFA1B2C3D4E5F60718", ((TextView) screen.findViewById(R.id.tv_profile_name)).getText().toString());
    }

    @Test
    public void theTrialEndpointRefusesUnlessItGrantsAndAGrantedTrialLogsIn() {
        TrialAccountActivity screen = open();

        screen.requestTrial();
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("none", prefs().getString("login_type", "none"));

        StandInServer.grantTrial(true);
        screen.requestTrial();
        assertEquals(LauncherActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertEquals("one_ui", prefs().getString("login_type", ""));
        assertEquals("CFA1B2C3D4E5F60718", prefs().getString("any_name", ""));
    }
}
