package dralatra.player.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import data.ContentRepository;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.ProfileActivity;
import dralatra.player.activity.SettingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tiles, on three themes (OneUI, Sports,
 * BlackPanther): the notifications, downloads, profile and settings tiles, and a section's reload
 * tile with its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private static final int[] THEMES = {0, 3, 7};
    /** Per theme: the notifications, downloads, profile and settings tiles, then one section's reload tile. */
    private static final int[][] TILES = {
            {R.id.menu_option_catch_up, R.id.menu_option_downloads, R.id.menu_option_languages, R.id.menu_option_settings, R.id.ll_reload_tv},
            {R.id.ll_menu, R.id.ll_download, R.id.ll_logout, R.id.ll_search, R.id.ll_movies_new},
            {R.id.tv_card_web, R.id.tv_card_multiple, R.id.tv_card_settings, R.id.tv_card_share, R.id.layout_series_recent},
    };
    private static final Class<?>[] SCREENS = {NotificationsActivity.class, DownloadActivity.class, ProfileActivity.class, SettingActivity.class};
    /** The section each theme's reload tile reloads. */
    private static final String[] DATES = {"date_tv", "date_movies", "date_series"};
    private static final String LOADED_LONG_AGO = "01-01-2024 10:00:00";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The merged manifest of a real build registers Picasso's provider, which hands it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Screens.server();
    }

    @Test
    public void notificationsDownloadsProfileAndSettingsOpenTheirScreensAndReloadAsksThenDownloadsTheSectionAgain() {
        for (int t = 0; t < THEMES.length; t++) {
            Activity home = openHome(THEMES[t]);
            for (int i = 0; i < SCREENS.length; i++) {
                home.findViewById(TILES[t][i]).performClick();
                Intent next = Screens.next(home);
                assertEquals(t + " " + i, SCREENS[i].getName(), next.getComponent().getClassName());
                assertFalse(t + " " + i, Screens.open(next).isFinishing());
            }

            String date = DATES[t];
            assertEquals(t + " before", LOADED_LONG_AGO, Accounts.prefs().getString(date, ""));
            ShadowDialog.reset();
            home.findViewById(TILES[t][4]).performClick();
            Dialog confirm = Screens.dialog();
            // Nothing reloads before the confirmation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(t + "", LOADED_LONG_AGO, Accounts.prefs().getString(date, ""));
            confirm.findViewById(R.id.tv_dialog_yes).performClick();

            assertTrue(t + " " + date, Screens.waitFor(() -> !Accounts.prefs().getString(date, LOADED_LONG_AGO).equals(LOADED_LONG_AGO)));
            assertFalse(confirm.isShowing());
            ContentRepository catalogue = new ContentRepository(app, 8);
            int[] counts = {catalogue.getLiveCount(), catalogue.getMoviesCount(), catalogue.getSeriesCount()};
            assertTrue(t + " " + date, counts[t] > 0);
            // The other sections were not downloaded.
            assertEquals(t + " " + date, 0, counts[(t + 1) % 3] + counts[(t + 2) % 3]);
        }
    }

    /**
     * Signs in as the app's sign-in does (Xtream account demo) with the three sections stamped as
     * loaded long ago, no catalogue kept and the start's automatic updates off, then starts the app
     * from the launcher.
     */
    private Activity openHome(int theme) {
        ShadowDialog.reset();
        // Screens started before (the previous home's permission request) are not this start's.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        new ContentRepository(app, 8).clearAll();
        Accounts.storeLogin(LOADED_LONG_AGO).putBoolean("auto_update_live", false)
                .putBoolean("auto_update_movies", false).putBoolean("auto_update_series", false).commit();
        Activity home = Screens.open(Accounts.startApp(theme));
        // The deferred tasks of the home (promo, snow) run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.reset();
        return home;
    }
}
