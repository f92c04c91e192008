/*
 * Drives each settings screen through Robolectric, saves a choice, then checks that value where
 * another part of the app reads it: the live player, the launcher, ContentRepository,
 * SettingsStore, DataLoadTask, the multi-screen activity and the local database. Each test starts
 * signed in through Accounts, and the @After hook puts back the static PlaybackState fields that
 * the player and interface tests change. The save helper checks the form-to-loading-and-back
 * sequence and has to advance the main looper, because the screens confirm after a delay. The pick
 * and tap helpers find rows in fully laid-out RecyclerViews by their visible text.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.keepalive.IndexedAction;
import app.settings.SettingsStore;
import app.task2.DataLoadTask;
import data.ContentRepository;
import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Players;
import dralatra.player.Screens;
import model.ChannelItem;
import state.PlaybackState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The settings screens the hub opens: each value saved is read back where the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Application context used to build every intent, repository and settings store in these
     * tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Account prefs fetched before each test; the assertions read the keys the settings screens
     * write here.
     */
    private SharedPreferences prefs;

    @Before
    public void signedIn() {
        prefs = Accounts.prefs();
        // Every test needs a signed-in account, since the settings screens and players read that
        // account's prefs.
        Accounts.signInAsStream(null);
    }

    @Test
    public void liveFormatAndClockFormatAreWhatTheLivePlayerUses() {
        // On the format screen rb_2 is the choice that gives the .ts stream path; on the clock
        // screen rb_1 is the one that gives the AM/PM times asserted below.
        SettingFormatActivity format = Screens.open(new Intent(app, SettingFormatActivity.class));
        format.findViewById(R.id.rb_2).performClick();
        save(format);
        SettingTimeFormatActivity clock = Screens.open(new Intent(app, SettingTimeFormatActivity.class));
        clock.findViewById(R.id.rb_1).performClick();
        save(clock);

        // The live player plays PlaybackState.channels at PlaybackState.position, so one channel
        // with stream id 101 at index 0 decides which URL is played.
        PlaybackState.channels.clear();
        PlaybackState.channels.add(new ChannelItem("Canal Notícias 24", "101", "", "1"));
        PlaybackState.position = 0;
        // Off an XUI server the stream path takes its "live/" segment.
        prefs.edit().putBoolean("is_xui", false).commit();
        ExoPlayerLiveActivity player = Screens.open(new Intent(app, ExoPlayerLiveActivity.class));

        // The URL is built from the account's server, the live/ segment, the username and
        // password, then stream id 101 with the .ts extension saved on the format screen.
        assertEquals("https://server.example:443/live/demo/demo1234/101.ts", Players.playing(player.exoPlayer));
        // The programme time label is filled in later, so the test polls until it reads as two
        // hh:mm AM/PM times.
        assertTrue(Screens.waitFor(() -> player.programTimeView.getText().toString().matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M")));
        // Reopening the format screen shows the saved choice still checked.
        assertTrue(((RadioButton) Screens.open(new Intent(app, SettingFormatActivity.class)).findViewById(R.id.rb_2)).isChecked());
    }

    @Test
    public void generalSettingsAreReadByTheLauncherAndTheCategoryLists() {
        SettingGeneralActivity general = Screens.open(new Intent(app, SettingGeneralActivity.class));
        ((CheckBox) general.findViewById(R.id.cb_audio)).performClick();
        ((CheckBox) general.findViewById(R.id.cb_live)).performClick();
        ((EditText) general.findViewById(R.id.edtAgent)).setText("Agente/1.0");
        // llMovie opens the grid picker for the movie list size; picking 55 stores movie_limit 55
        // instead of its default of 30.
        general.findViewById(R.id.llMovie).performClick();
        pick(Screens.dialog(), "55 Itens");
        save(general);

        // The launcher is set up only after saving, so it reads the new settings; with cb_audio
        // unticked its player stays null.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SettingGeneralActivity again = Screens.open(new Intent(app, SettingGeneralActivity.class));

        assertNull(launcher.player);
        // Ticking cb_live is read by ContentRepository as reverse order.
        assertTrue(new ContentRepository(app, 8).isReverseOrder());
        assertEquals(55, prefs.getInt("movie_limit", 30));
        assertEquals("55", again.movieLimitView.getText().toString());
        // SettingsStore returns the user agent typed into edtAgent.
        assertEquals("Agente/1.0", new SettingsStore(app, 7).getUserAgent());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_audio)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_live)).isChecked());
    }

    @Test
    public void automationIntervalAndSectionsAreWhatTheLaunchersUpdateReads() {
        SettingAutomationActivity automation = Screens.open(new Intent(app, SettingAutomationActivity.class));
        ((CheckBox) automation.findViewById(R.id.chkUpdateLiveChannels)).performClick();
        // minus opens the interval picker, which sets five hours; plus is clicked after, and
        // settle lets the screen show its content again.
        automation.findViewById(R.id.minus).performClick();
        pick(Screens.dialog(), "5 Horas");
        automation.findViewById(R.id.plus).performClick();
        settle();
        assertEquals(View.VISIBLE, automation.findViewById(R.id.main_content).getVisibility());

        // The last update is stamped three hours ago (3 × 3,600,000 ms) in dd-MM-yyyy HH:mm:ss
        // form, so with the five-hour interval no update is due yet.
        new ContentRepository(app, 8).putString("update_date",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600000L)));
        // Built but not set up, so none of the launcher's lifecycle callbacks run; it serves only
        // as the context for DataLoadTask.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();

        assertFalse(new DataLoadTask(launcher, new IndexedAction(27, launcher)).isUpdateDue());
        // Ticking chkUpdateLiveChannels cleared auto_update_live, whose default here is true.
        assertFalse(prefs.getBoolean("auto_update_live", true));
        assertEquals("5 Horas", ((TextView) Screens.open(new Intent(app, SettingAutomationActivity.class)).findViewById(R.id.txtUpdate)).getText().toString().trim());
    }

    @Test
    public void multiScreenLayoutAndKeypadChoiceAreWhatTheMultiScreenUses() {
        // Ticks cb_screen and saves, then picks a layout in the btnScreen dialog; those dialog and
        // result views are looked up by raw resource id.
        SettingMultiScreenActivity setting = Screens.open(new Intent(app, SettingMultiScreenActivity.class));
        ((CheckBox) setting.findViewById(R.id.cb_screen)).performClick();
        save(setting);
        setting.findViewById(R.id.btnScreen).performClick();
        Screens.dialog().findViewById(2131427887).performClick();
        settle();
        assertEquals(View.VISIBLE, setting.findViewById(2131428527).getVisibility());

        MultipleScreenActivity screens = Screens.open(new Intent(app, MultipleScreenActivity.class));

        // The picked layout is stored as screen_data 2 (5 when unset), and the multi-screen
        // activity builds two children, so screenItem4 is never created.
        assertEquals(2, prefs.getInt("screen_data", 5));
        assertEquals(2, screens.rootLayout.getChildCount());
        assertNull(screens.screenItem4);
        // No dialog is left showing once the multi-screen activity opens.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void decoderAndInterfaceChoicesAreSavedUnderTheKeysTheirReadersUse() {
        SettingPlayerActivity decoder = Screens.open(new Intent(app, SettingPlayerActivity.class));
        // rb_2 on the decoder screen stores hardware_decoding as false.
        decoder.findViewById(R.id.rb_2).performClick();
        save(decoder);
        SettingUIActivity ui = Screens.open(new Intent(app, SettingUIActivity.class));
        ((CheckBox) ui.findViewById(R.id.cb_shimmer)).performClick();
        // llScale opens the picker; the chosen entry is read back by SettingsStore as a blur
        // radius of 40 and shown as "40" in tvScale.
        ui.findViewById(R.id.llScale).performClick();
        pick(Screens.dialog(), "70% Transparência");
        save(ui);

        SettingsStore settings = new SettingsStore(app, 7);
        assertFalse(prefs.getBoolean("hardware_decoding", true));
        assertTrue(((RadioButton) Screens.open(new Intent(app, SettingPlayerActivity.class)).findViewById(R.id.rb_2)).isChecked());
        assertFalse(settings.isShimmerHome());
        assertEquals(40, settings.getBlurRadius());
        // Saving the interface screen sets the static refreshDates flag.
        assertTrue(PlaybackState.refreshDates);
        assertEquals("40", ((TextView) Screens.open(new Intent(app, SettingUIActivity.class)).findViewById(R.id.tvScale)).getText().toString());
    }

    @Test
    public void clearDataEmptiesTheRecentChannelsOfTheUser() {
        DatabaseHelper database = new DatabaseHelper(app);
        // One seeded recent channel lets the test see the row count go from 1 to 0.
        database.insert("recent_live", new ChannelItem("Canal Notícias 24", "101", "", "1"), 30);
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(database.database, "recent_live"));
        SettingClearDataActivity clear = Screens.open(new Intent(app, SettingClearDataActivity.class));

        // Taps the row labelled with the live-recents string; settle lets the clearing steps that
        // the tap posts run.
        tap(clear.recyclerView, app.getString(R.string.live_clear_recents));
        settle();

        // Clearing is done once isClearingImages is FALSE and the progress dialog is closed;
        // Boolean.FALSE.equals also reads a null flag as not done.
        assertTrue(Screens.waitFor(() -> Boolean.FALSE.equals(clear.isClearingImages) && !clear.progressDialog.isShowing()));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(database.database, "recent_live"));
        // Matched by its ending, so text placed before the success message is allowed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.success_clear_data)));
    }

    @Test
    public void clearDataWithAnEmptyCacheHasNothingToClear() {
        SettingClearDataActivity clear = Screens.open(new Intent(app, SettingClearDataActivity.class));

        // A fresh install has an empty cache, so the row reads " 0 MB" after the label, and
        // tapping it gives the please-wait toast.
        tap(clear.recyclerView, app.getString(R.string.clear_all_cache) + " 0 MB");

        assertEquals(app.getString(R.string.txt_please_wait_clearing), ShadowToast.getTextOfLatestToast());
    }

    @After
    public void resetTheSharedState() {
        // PlaybackState fields are static and outlive each test, so they go back to false and an
        // empty list.
        PlaybackState.refreshDates = false;
        PlaybackState.channels.clear();
    }

    // ---------------------------------------------------------------- helpers

    /** Taps Save: the form gives way to the loading view, then comes back with the "saved" confirmation. */
    private static void save(Activity screen) {
        // Reset so the later check sees only a toast raised by this save.
        ShadowToast.reset();
        screen.findViewById(R.id.btnSaveChange).performClick();
        // Right after the click, before the looper runs, the form is hidden and the loading view
        // shown.
        assertEquals(View.GONE, screen.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_loading).getVisibility());
        settle();
        // After the delay a toast has appeared and the form and loading view have swapped back.
        assertTrue(ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_loading).getVisibility());
    }

    /** Lets the screens' delayed steps (the 500 ms confirmations) run. */
    private static void settle() {
        // One second of looper time covers those delays twice over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the entry with this label in the grid picker and confirms it. */
    private static void pick(Dialog picker, String label) {
        // Lays the list out 1280 by 8000 so each row has a bound view holder;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        RecyclerView list = picker.findViewById(2131428288);
        Screens.laidOut(list, 1280, 8000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            RadioButton radio = Screens.find(row, RadioButton.class);
            // contains, not equals, so a label matches inside longer radio text.
            if (radio.getText().toString().contains(label)) {
                radio.performClick();
                // Confirms the picker through its button, looked up by raw resource id.
                picker.findViewById(2131428533).performClick();
                return;
            }
        }
        // Reaching here means no row's radio text held the label.
        throw new AssertionError("no entry " + label);
    }

    /** Taps the row whose texts include this one. */
    private static void tap(RecyclerView list, String text) {
        Screens.laidOut(list, 1280, 8000);
        // Collects every row's texts so a failure lists what was on screen.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            seen.addAll(Screens.texts(row));
            if (Screens.texts(row).contains(text)) {
                // clickFirst must report that it clicked something in the row.
                assertTrue(Screens.clickFirst(row));
                return;
            }
        }
        throw new AssertionError(text + " not in " + seen);
    }
}
