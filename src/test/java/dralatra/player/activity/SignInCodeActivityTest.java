/*
 * Tests the activation-code sign-in: after a new-device start, a code is typed into codeInput and
 * submitted through the action row. A code the panel knows logs in its account and restarts into
 * the launcher. An empty code sets a field error, and an unknown code shows the incorrect-details
 * toast and saves nothing.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInCodeActivityTest {

    /** Starts the app on a new device (the panel config is stored) and opens the code sign-in as the method list does. */
    private static SignInCodeActivity open() {
        Accounts.startOn("a1b2c3d4e5f60718");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SignInCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The code screen is opened with an empty "from" extra.
        intent.putExtra("from", "");
        return Screens.open(intent);
    }

    private static void send(SignInCodeActivity screen, String code) {
        screen.codeInput.setText(code);
        screen.findViewById(R.id.ll_action).performClick();
    }

    @Test
    public void anActivationCodeLogsInTheAccountThePanelGivesForIt() {
        SignInCodeActivity screen = open();
        // The banner slot stays empty: the ads stand-in has no ad to fill it.
        assertEquals(0, ((ViewGroup) screen.findViewById(2131427959)).getChildCount());

        send(screen, "482913");
        Intent restart = Screens.next(screen);

        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("one_ui", Accounts.prefs().getString("login_type", ""));
        // any_name comes from the account the panel ties to this code.
        assertEquals("demo", Accounts.prefs().getString("any_name", ""));
        assertEquals(false, Accounts.prefs().getBoolean("first_open", true));
        assertEquals(true, Accounts.prefs().getBoolean("islogged", false));
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        SignInCodeActivity screen = open();

        send(screen, "");
        // Runs posted work so the empty-code error is set before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.codeInput.getError());

        // Sent on the same screen after the empty attempt, so this checks the request path, not
        // the field check.
        send(screen, "111111");
        String error = screen.getString(R.string.incorrect_details);
        assertTrue(Screens.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("none", Accounts.prefs().getString("login_type", "none"));
    }
}
