/*
 * Tests the settings hub: which tiles appear for a given login type, TV device and is_oven flag,
 * the action each tile takes, and the theme change that recreates the hub. login stores the device
 * id and preferences before a screen opens. titles reads the tile list from the adapter's host.
 * click finds a tile by its title, lays the list out tall and taps it. The @After method clears
 * the static PlaybackState flags, since they outlive a test and a leftover flag would affect the
 * next one.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem;
import dralatra.player.R;
import dralatra.player.Screens;
import host.SettingHost;
import state.PlaybackState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetTheSharedFlags() {
        PlaybackState.recreateRequested = false;
        PlaybackState.recreatePending = false;
        PlaybackState.tvReloadFlag = PlaybackState.moviesReloadFlag = PlaybackState.seriesReloadFlag = "0";
    }

    @Test
    public void tilesFollowTheLoginTypeTheTvAndTheOvenFlag() {
        // Stream login with is_oven on, on a phone.
        login("stream", true);
        List<String> phone = titles(Screens.open(new Intent(app, SettingActivity.class)));

        // The second screen uses single_stream, is_oven off and the leanback feature, which marks
        // the device as a TV.
        login("single_stream", false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        List<String> tv = titles(Screens.open(new Intent(app, SettingActivity.class)));

        // 22 tiles on the phone against 15 on the TV. The update, information and device tiles are
        // among those dropped on the TV.
        assertEquals(22, phone.size());
        assertTrue(phone.contains(app.getString(R.string.setting_help_title)));
        assertEquals(15, tv.size());
        assertFalse(tv.contains(app.getString(R.string.setting_update_title)));
        assertFalse(tv.contains(app.getString(R.string.setting_information_title)));
        assertFalse(tv.contains(app.getString(R.string.setting_device_title)));
    }

    @Test
    public void eachTileDoesItsAction() {
        login("stream", true);
        // Insertion order is the click order. Each value is the class started, or the data URI or
        // action when the intent has no component.
        Map<Integer, String> opens = new LinkedHashMap<>();
        opens.put(R.string.setting_about_title, AboutUsActivity.class.getName());
        opens.put(R.string.setting_device_title, SettingFormatActivity.class.getName());
        opens.put(R.string.mode_device_list, NotificationsActivity.class.getName());
        opens.put(R.string.setting_user_list, "android.settings.APP_NOTIFICATION_SETTINGS");
        opens.put(R.string.setting_intro_player, SettingClearDataActivity.class.getName());
        opens.put(R.string.setting_user_account, ProfileActivity.class.getName());
        opens.put(R.string.setting_youtube_title, NetworkSpeedActivity.class.getName());
        opens.put(R.string.setting_change_layout, SettingMultiScreenActivity.class.getName());
        opens.put(R.string.setting_choose_player, SettingAutomationActivity.class.getName());
        opens.put(R.string.setting_parental_title, "android.settings.WIFI_SETTINGS");
        opens.put(R.string.setting_appearance_title, SettingTimeFormatActivity.class.getName());
        opens.put(R.string.setting_backup_title, SettingPlayerActivity.class.getName());
        opens.put(R.string.setting_language_title, SettingGeneralActivity.class.getName());
        opens.put(R.string.setting_speed_title, SettingUIActivity.class.getName());
        opens.put(R.string.setting_update_title, "https://site.example/privacy-policy");
        opens.put(R.string.setting_privacy_title, "https://site.example/terms");
        opens.put(R.string.setting_share_subtitle, Intent.ACTION_CHOOSER);
        // The contact link joins the stored app_zap prefix, " Meu Id: " and the device id set in
        // login.
        opens.put(R.string.setting_contact_subtitle, "https://support.example/zap.php?text= Meu Id: a1b2c3d4e5f60718");
        // The telegram link has no space between the stored prefix and "Meu ID: ", as the expected
        // string shows.
        opens.put(R.string.setting_telegram_subtitle, "https://support.example/telegram.phpMeu ID: a1b2c3d4e5f60718");
        SettingActivity hub = Screens.open(new Intent(app, SettingActivity.class));

        for (Map.Entry<Integer, String> tile : opens.entrySet()) {
            click(hub, app.getString(tile.getKey()));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent of its own click.
            Intent next = shadowOf(hub).getNextStartedActivity();
            // Tries the class name first, then the data URI, then the action, so the share tile
            // yields ACTION_CHOOSER.
            String seen = next.getComponent() != null ? next.getComponent().getClassName()
                    : next.getData() != null ? next.getData().toString() : next.getAction();
            // Web tiles are compared by their web_url extra rather than by the shared WebActivity
            // class name.
            if (WebActivity.class.getName().equals(seen)) {
                seen = next.getStringExtra("web_url");
            }
            assertEquals(app.getString(tile.getKey()), tile.getValue(), seen);
        }

        // The information tile shows a dialog instead of starting a screen.
        click(hub, app.getString(R.string.setting_information_title));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Screen mode sets the TV reload flag to "1", opens a screen in the ui package and
        // finishes the hub.
        click(hub, app.getString(R.string.setting_screen_mode));
        assertEquals("1", PlaybackState.tvReloadFlag);
        assertTrue(shadowOf(hub).getNextStartedActivity().getComponent().getClassName().startsWith("dralatra.player.activity.ui."));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aThemeChangedOnTheUiScreenRecreatesTheHubAndAsksTheHomeToRedraw() {
        login("stream", false);
        // Starts from theme 1 before the second theme tab is clicked.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putInt("is_theme", 1).commit();
        // Built through a controller, so the test can pause, stop and restart the hub by hand
        // while the UI screen is on top.
        ActivityController<SettingActivity> hub = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        SettingActivity first = hub.get();
        click(first, app.getString(R.string.setting_speed_title));
        SettingUIActivity ui = Screens.open(shadowOf(first).getNextStartedActivity());
        // Stops the hub, as if it were in the background behind the UI screen.
        hub.pause().stop();

        ui.themeTab2.performClick();
        // On coming back to the front the hub is recreated, so hub.get() returns a new instance.
        hub.restart().start().resume();

        assertTrue(Screens.waitFor(() -> hub.get() != first));
        // After the recreation, recreatePending is still set, while recreateRequested is false
        // again.
        assertTrue(PlaybackState.recreatePending);
        assertFalse(PlaybackState.recreateRequested);
    }

    // ---------------------------------------------------------------- helpers

    private void login(String type, boolean oven) {
        // A fixed ANDROID_ID makes the device id in the contact links predictable.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SharedPreferences.Editor prefs = app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit();
        // commit writes at once, so the values are stored before the hub reads them.
        prefs.putString("login_type", type).putBoolean("is_oven", oven)
                .putString("app_zap", "https://support.example/zap.php?text=")
                .putString("app_telegram", "https://support.example/telegram.php").commit();
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(SettingActivity hub) {
        List<String> out = new ArrayList<>();
        // The host's items field is cast without a type check, hence the warning suppression on
        // this method.
        for (Object item : (ArrayList<Object>) ((SettingHost) hostOf(hub)).items) {
            out.add(((MenuItem) item).title);
        }
        return out;
    }

    private static Object hostOf(SettingActivity hub) {
        // The adapter is the concrete SettingAdapter, whose host field holds the items.
        return ((dralatra.player.adapter.SettingAdapter) hub.mList.getAdapter()).host;
    }

    /** Taps the tile with this title, as a user would. */
    private static void click(SettingActivity hub, String title) {
        // indexOf returns -1 for a missing title, and the assertion then fails with the title as
        // its message.
        int position = titles(hub).indexOf(title);
        assertTrue(title, position >= 0);
        RecyclerView list = hub.mList;
        // A tall 1280 by 8000 layout, followed by a scroll and another layout, makes the tile's
        // view holder exist. findViewHolderForAdapterPosition returns null for rows that are not
        // laid out.
        Screens.laidOut(list, 1280, 8000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1280, 8000);
        // performClick returns true only when a click listener ran, so a tile without a listener
        // fails here.
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout).performClick());
    }
}
