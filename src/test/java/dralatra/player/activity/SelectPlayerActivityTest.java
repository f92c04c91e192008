/*
 * Covers the sign-in method list. Most tests reach it from the device sign-in, started on a fixed
 * device id. They check the shown device code and share link, that each entry starts the screen or
 * link it names, and that back asks before closing. openFromTheDeviceSignIn is the common entry
 * point; the hiding test instead opens the list directly after storing the panel's select
 * settings.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayerActivityTest {

    /**
     * The device id the app is started on. It reappears as the shown code and at the end of the
     * share and support links.
     */
    private static final String DEVICE = "a1b2c3d4e5f60718";

    /** Starts the app on this device (the panel config is stored) and opens the method list from the device sign-in. */
    private static SelectPlayerActivity openFromTheDeviceSignIn() {
        SignInDeviceActivity device = Screens.open(Accounts.startOn(DEVICE));
        // rl_change on the device sign-in opens the method list.
        device.findViewById(R.id.rl_change).performClick();
        return Screens.open(Screens.next(device));
    }

    @Test
    public void showsTheDeviceCodeAndShareLinkAndOpensTheXtreamSignInChosen() {
        SelectPlayerActivity select = openFromTheDeviceSignIn();

        assertEquals(DEVICE, ((TextView) select.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("https://site.example/", ((TextView) select.findViewById(R.id.base_url)).getText().toString());
        // Screens.tap picks an entry by its visible text, so the string resource decides which
        // entry is hit.
        Screens.tap(select, select.getString(R.string.txt_xtream_code));
        Intent next = Screens.next(select);

        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xtream", next.getStringExtra("from"));
        // Choosing a method also finishes the list.
        assertTrue(select.isFinishing());
    }

    @Test
    public void theSelectSettingsOfThePanelHideTheirEntries() {
        Context app = RuntimeEnvironment.getApplication();
        // All seven flags are turned off, and the entries left afterwards are the five asserted
        // below, in that order.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit()
                .putBoolean("select_xui", false).putBoolean("select_stream", false).putBoolean("select_playlist", false)
                .putBoolean("select_device_id", false).putBoolean("select_single", false)
                .putBoolean("select_activation_code", false).putBoolean("is_local_storage", false).commit();

        // Opened directly with an empty from extra, so no device sign-in is involved.
        SelectPlayerActivity select = Screens.open(new Intent(app, SelectPlayerActivity.class).putExtra("from", ""));
        List<String> shown = Screens.texts(select.findViewById(R.id.menu_list));

        assertEquals(List.of(app.getString(R.string.share_with_friends), app.getString(R.string.txt_profile_support),
                app.getString(R.string.txt_profile), app.getString(R.string.txt_my_download),
                app.getString(R.string.stalker_player_profile)), shown);
    }

    @Test
    public void eachEntryOpensTheScreenOrLinkItNames() {
        SelectPlayerActivity select = openFromTheDeviceSignIn();
        // Insertion order is the tap order. The local-videos entry comes last, and the check after
        // the loop expects login_type "videos".
        Map<Integer, String> opens = new LinkedHashMap<>();
        opens.put(R.string.stalker_player, SignInDeviceActivity.class.getName());
        opens.put(R.string.txt_start_new, SignInCodeActivity.class.getName());
        opens.put(R.string.txt_m3u_code, SignInActivity.class.getName() + " from=stream");
        opens.put(R.string.share_with_friends, WebActivityTeste.class.getName() + " https://portal.example/teste.php?dv=" + DEVICE);
        opens.put(R.string.txt_profile_support, "https://support.example/fale-conosco.php?pid= Meu Id: " + DEVICE);
        opens.put(R.string.txt_add_playlist, AddPlaylistActivity.class.getName());
        opens.put(R.string.txt_direct_source, AddSingleURLActivity.class.getName());
        opens.put(R.string.txt_profile, "https://support.example/zap.php?text= Meu Id: " + DEVICE);
        opens.put(R.string.txt_my_download, DownloadActivity.class.getName());
        opens.put(R.string.stalker_player_profile, UsersListActivity.class.getName());
        opens.put(R.string.txt_local_videos, LocalStorageActivity.class.getName());

        for (Map.Entry<Integer, String> entry : opens.entrySet()) {
            Screens.tap(select, select.getString(entry.getKey()));
            Intent next = Screens.next(select);
            // Builds one string to compare. It is the data URI when the intent has no component.
            // Otherwise it is the class name, plus the web_url extra if present, or " from=stream"
            // for the stream sign-in, or nothing else.
            String opened = next.getComponent() == null ? next.getDataString()
                    : next.getComponent().getClassName() + (next.hasExtra("web_url") ? " " + next.getStringExtra("web_url")
                    : "stream".equals(next.getStringExtra("from")) ? " from=stream" : "");
            // The entry's text is the failure message, so it names which tap went wrong.
            assertEquals(select.getString(entry.getKey()), entry.getValue(), opened);
        }
        assertEquals("videos", select.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).getString("login_type", ""));
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        SelectPlayerActivity select = openFromTheDeviceSignIn();

        // Back goes through the dispatcher, so the activity's registered callback runs and shows
        // the dialog.
        select.getOnBackPressedDispatcher().onBackPressed();

        // The dialog's texts in layout order: the title, the header, the question and the two
        // buttons.
        assertEquals(List.of("Close", "Close the app", "Do you want to close the app?", "No", "Yes"),
                Screens.texts(Screens.dialog().getWindow().getDecorView()));
        assertFalse(select.isFinishing());
    }
}
