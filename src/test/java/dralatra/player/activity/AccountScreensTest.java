/*
 * Checks the account-side screens under Robolectric: each test prepares what the screen reads
 * (Accounts.startApp, Accounts.signInAsStream or an emptied PlaybackState.notifications list),
 * opens the screen with Screens.open and then reads its views or fields. The notification and VPN
 * tests follow the intents a screen starts: the activity shadow hands back the next started
 * activity, or the one started for a result, and receiveResult answers a picker as the system
 * would.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import state.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

/** About, profile, notifications and the VPN setup, opened as the hub and the sign-in screens open them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The application context, used for the intents, the strings and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutShowsThePanelsAppDetails() {
        assertNotNull(Accounts.startApp());

        List<String> texts = Screens.texts(Screens.open(new Intent(app, AboutUsActivity.class)).getWindow().getDecorView());

        // containsAll checks only that each text is shown somewhere, not its order;
        // texts.toString() is the failure message, so a miss prints everything the screen showed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Equipe Dralatra", "suporte@support.example", "https://site.example/",
                "https://support.example/fale-conosco.php?pid=app", "Player de listas IPTV (dados de teste).", "1.0.7")));
    }

    @Test
    public void profileShowsTheStoredLoginAndItsStatus() {
        Accounts.signInAsStream("demo");

        ProfileActivity profile = Screens.open(new Intent(app, ProfileActivity.class));

        assertEquals("demo", profile.usernameText.getText().toString());
        // Compared as exact strings, so a change in the spacing around the slash fails the test.
        assertEquals("0 / 2", profile.connectionsText.getText().toString());
        // The expected date is formatted at run time with the same pattern and the pt-BR locale,
        // so it follows the JVM's month names and time zone rather than a fixed string.
        assertEquals(new SimpleDateFormat("dd MMMM, yyyy", new Locale("pt", "BR")).format(new Date(4102444800000L)), profile.dateText.getText().toString());
        // The first status view is hidden and the second one carries the status text.
        assertEquals(View.GONE, profile.statusText.getVisibility());
        assertEquals("Active", profile.statusText2.getText().toString());
    }

    @Test
    public void notificationsListThePanelsNotificationsAndARowOpensItsPage() {
        assertNotNull(Accounts.startApp());
        NotificationsActivity notifications = Screens.open(new Intent(app, NotificationsActivity.class));
        RecyclerView list = notifications.recyclerView;
        // Laying the list out makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        Screens.laidOut(list, 1280, 2000);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.texts(row).contains("Bem-vindo"));
        // performClick returns true only when a listener ran, and the listener sits on
        // rl_notification inside the row, not on the row itself.
        assertTrue(row.findViewById(R.id.rl_notification).performClick());
        NotificationsWebActivity page = Screens.open(shadowOf(notifications).getNextStartedActivity());
        assertEquals("https://site.example/", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Bem-vindo", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void notificationsWithNoneShowTheEmptyState() {
        // Emptied before the screen opens, so the screen finds no notifications.
        PlaybackState.notifications.clear();

        NotificationsActivity notifications = Screens.open(new Intent(app, NotificationsActivity.class));

        assertEquals(View.GONE, notifications.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, notifications.emptyView.getVisibility());
        assertEquals(1, notifications.emptyView.getChildCount());
    }

    @Test
    public void vpnSetupReadsThePickedConfigFileShowsItsNameAndConnectsWithoutAServer() throws Exception {
        // Opened as the sign-in screens open it: CLEAR_TOP and an empty "from" extra.
        OpenVPNActivity vpn = Screens.open(new Intent(app, OpenVPNActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", ""));
        Uri file = Uri.parse("content://dralatra.test/files/casa.ovpn");
        // The content resolver returns these bytes for the uri; the CR LF line ends let the test
        // check that the screen turns them into LF.
        shadowOf(app.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("client\r\nremote vpn.example 1194\r\n".getBytes(StandardCharsets.UTF_8)));

        // rb_2 selects file mode; tapping the status text then starts the picker for a result.
        vpn.findViewById(R.id.rb_2).performClick();
        vpn.statusText.performClick();
        Intent picker = shadowOf(vpn).getNextStartedActivityForResult().intent;
        shadowOf(vpn).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        // The picked file is read and announced by a toast; waitFor runs the main looper until
        // that toast exists.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals("casa.ovpn", vpn.statusText.getText().toString());
        assertEquals("client\nremote vpn.example 1194\n", vpn.configText);
        assertEquals(app.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());

        ((EditText) vpn.findViewById(R.id.et_username)).setText("demo");
        ((EditText) vpn.findViewById(R.id.et_password)).setText("demo1234");
        // Cleared so the count on the next lines covers only what the connect click shows.
        ShadowToast.reset();
        vpn.findViewById(R.id.ll_connect).performClick();
        // No server error and no toast: connecting works with a config file and no server typed
        // in.
        assertNull(vpn.serverField.getError());
        assertEquals(0, ShadowToast.shownToastCount());
        Intent client = shadowOf(vpn).getNextStartedActivity();
        assertEquals("application/x-openvpn-profile", client.getType());
        // The client gets the config followed by an auth-user-pass block holding the typed
        // username and password, one per line.
        assertEquals("client\nremote vpn.example 1194\n<auth-user-pass>\ndemo\ndemo1234\n</auth-user-pass>\n", OpenVPNActivity.readStream(app.getContentResolver().openInputStream(client.getData())));

        // With no VPN client on the device, the screen says it failed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        vpn.findViewById(R.id.ll_connect).performClick();
        assertEquals("\uD83E\uDD16 Falha ao iniciar VPN. ⚠\uFE0F", ShadowToast.getTextOfLatestToast());
    }
}
