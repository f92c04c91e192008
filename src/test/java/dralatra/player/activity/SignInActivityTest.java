/*
 * Opens the sign-in screen as the Xtream or stream method after Accounts.startOn registers a new
 * device, fills its four inputs and taps the action row. It then checks what lands in the account
 * prefs and which intent starts next. The open helper sets FLAG_ACTIVITY_CLEAR_TOP and the "from"
 * extra, which sets the saved login type and live format, and whether the trial row and panel
 * servers appear. An empty field and a wrong password must both leave login_type unset and start
 * nothing.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.item.DnsItem;
import app.settings.SettingsStore;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** Starts the app on a new device (the panel config is stored) and opens the sign-in as the method list does. */
    private static SignInActivity open(String from) {
        // Each call registers the same device id, so every opened screen sees the same stored
        // panel config.
        Accounts.startOn("a1b2c3d4e5f60718");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        return Screens.open(intent);
    }

    /**
     * Inputs are profile name, username, password and server in that order; the action-row click
     * submits them.
     */
    private static void signIn(SignInActivity screen, String name, String user, String password, String server) {
        screen.firstInput.setText(name);
        screen.secondInput.setText(user);
        screen.thirdInput.setText(password);
        screen.fourthInput.setText(server);
        screen.findViewById(R.id.ll_action).performClick();
    }

    @Test
    public void xtreamLoginSavesTheAccountEncryptedAndOpensTheThemedHome() {
        SignInActivity screen = open("xtream");

        signIn(screen, "Casa", "demo", "demo1234", "https://server.example");
        // Screens.next returns the intent the screen started, here the restart that is opened
        // below.
        Intent restart = Screens.next(screen);

        // An Xtream login is saved as login_type one_ui with live_format 2.
        assertEquals("one_ui", Accounts.prefs().getString("login_type", ""));
        assertEquals(false, Accounts.prefs().getBoolean("first_open", true));
        assertEquals(true, Accounts.prefs().getBoolean("islogged", false));
        assertEquals(2, Accounts.prefs().getInt("live_format", -1));
        // The stored password differs from the typed one, yet SettingsStore decrypts it back to
        // the original.
        assertNotEquals("demo1234", Accounts.prefs().getString("password", ""));
        assertEquals("demo1234", new SettingsStore(screen, 7).getDecryptedPassword());
        // Clears earlier dialogs so the dialog fetched next is the one the launcher shows.
        ShadowDialog.reset();
        LauncherActivity launcher = Screens.open(restart);
        Screens.dialog();
        // Behind that dialog the launcher routes to the home screen at index 4 of
        // AppUtils.HOME_SCREENS.
        assertEquals(AppUtils.HOME_SCREENS[4], Accounts.behindTheCheck(launcher).getComponent().getClassName());
    }

    @Test
    public void theServerStripOffersThePanelServersWhereThePanelTurnsItOn() {
        SignInActivity xtream = open("xtream");
        SignInActivity stream = open("stream");

        // is_xui_dns is on and is_stream_dns off in the stand-in's config.
        assertEquals("https://server.example", ((DnsItem) xtream.dnsAdapter.items.get(1)).dns);
        // The stream screen's server list has only one item, while the Xtream list has a panel
        // server at index 1.
        assertEquals(1, stream.dnsAdapter.items.size());
    }

    @Test
    public void streamLoginHidesTheTrialAndSavesAStreamAccount() {
        SignInActivity screen = open("stream");
        // The trial row is hidden for the stream method.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_trial).getVisibility());

        // Profile name left empty on purpose.
        signIn(screen, "", "family", "fam2024", "https://panel.example");
        Screens.next(screen);

        assertEquals("stream", Accounts.prefs().getString("login_type", ""));
        // A stream login is saved with live_format 1, unlike Xtream's 2.
        assertEquals(1, Accounts.prefs().getInt("live_format", -1));
        // With no profile name, any_name takes the username.
        assertEquals("family", Accounts.prefs().getString("any_name", ""));
    }

    @Test
    public void thePasswordStartsMaskedAndTheEyeShowsIt() {
        SignInActivity screen = open("xtream");
        assertTrue(screen.thirdInput.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The eye icon switches the password field to plain text.
        screen.findViewById(R.id.iv_show_pass).performClick();
        assertTrue(screen.thirdInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        SignInActivity screen = open("xtream");

        signIn(screen, "Casa", "demo", "", "https://server.example");
        // Runs posted work so the checks below see its result.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(screen.thirdInput.getError());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // "none" is the fallback, so an unset login_type reads as "none".
        assertEquals("none", Accounts.prefs().getString("login_type", "none"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndSavesNothing() {
        SignInActivity screen = open("xtream");
        String error = screen.getString(R.string.error_wrong_username_password);

        signIn(screen, "Casa", "demo", "wrong", "https://server.example");

        // The rejection arrives after the request returns, so the test polls for the toast.
        assertTrue(Screens.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("none", Accounts.prefs().getString("login_type", "none"));
        // The form stays visible so the user can try again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_form).getVisibility());
    }
}
