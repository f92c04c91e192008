/*
 * Robolectric tests for the nine themed home activities. openHome stores a login, builds whichever
 * activity Accounts.startApp names for the theme index, idles the main looper and clears any
 * dialogs. The tests then press tiles looked up per theme in TILES. The first test downloads each
 * section, reaches its browser through a long-press reload prompt and checks the stored counts.
 * The second checks the live-gated tile, the exit prompt on back and logout. The third switches
 * snow on in SettingUIActivity while the Christmas home is paused and checks it after resume.
 */
package dralatra.player.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.squareup.picasso.PicassoProvider;
import data.ContentRepository;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SettingUIActivity;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.SignInDeviceActivity;
import util.AppUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The nine themed homes, each opened by the launcher as is_theme names it for a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class HomeThemesTest {

    /** Per theme (is_theme order): the live, movies and series tiles, the categories tile (live-gated) and logout. */
    private static final int[][] TILES = {
            {R.id.tv_card_layout, R.id.movie_card_layout, R.id.series_card_layout, R.id.select_categories, R.id.menu_option_player},
            {R.id.lv_card_tv, R.id.lv_card_movie, R.id.lv_card_series, R.id.btn_date_movie, R.id.btn_radio_player},
            {R.id.ll_tv, R.id.ll_movies, R.id.ll_search, R.id.ll_favourite, R.id.ll_privacy},
            {R.id.ll_tv, R.id.ll_movies, R.id.ll_series, R.id.ll_live_in, R.id.ll_settings},
            {R.id.frame_tv, R.id.frame_movies, R.id.frame_series, R.id.frame_radio, R.id.frame_data_sync},
            {R.id.tv_channels, R.id.tv_movie, R.id.tv_series, R.id.tv_date_live, R.id.multi},
            {R.id.tv, R.id.movies, R.id.series, R.id.rate, R.id.ltv},
            {R.id.tv_card_tv, R.id.layout_movies, R.id.layout_series, R.id.tv_card_tv_fav, R.id.tv_card_refresh},
            {R.id.select_live, R.id.select_movie, R.id.select_serials, R.id.select_epg, R.id.iv_profile_re},
    };
    /**
     * DATES and BROWSERS are indexed by section (0 live, 1 movies, 2 series), matching the first
     * three TILES columns.
     */
    private static final String[] DATES = {"date_tv", "date_movies", "date_series"};
    private static final Class<?>[] BROWSERS = {LiveTvActivity.class, MovieActivity.class, SeriesActivity.class};
    /** The sign-in screen each theme's logout opens. */
    private static final Class<?>[] SIGN_IN = {SignInCodeActivity.class, SignInDeviceActivity.class, SignInCodeActivity.class,
            SignInCodeActivity.class, SignInCodeActivity.class, SignInCodeActivity.class, SignInDeviceActivity.class,
            SignInDeviceActivity.class, SignInDeviceActivity.class};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * It is kept as a field so the snow test can pause and resume the very home openHome built.
     */
    private ActivityController<? extends Activity> homeController;

    @Before
    public void setUp() {
        // The merged manifest of a real build registers Picasso's provider, which hands it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Screens.server();
    }

    @Test
    public void eachThemeOpensAsIsThemeNamesDownloadsEachSectionThenOpensItsBrowser() {
        // There are nine themes: one TILES row and one HOME_SCREENS entry each.
        for (int theme = 0; theme < 9; theme++) {
            Activity home = openHome(theme);
            assertEquals(AppUtils.HOME_SCREENS[theme], home.getClass().getName());
            for (int section = 0; section < 3; section++) {
                String date = DATES[section];
                home.findViewById(TILES[theme][section]).performClick();
                // A non-empty date preference marks the section as downloaded. The first click on
                // an unloaded tile starts a download instead of a browser.
                assertTrue(theme + " " + date, Screens.waitFor(() -> !Accounts.prefs().getString(date, "").isEmpty()));
                // The section's progress bar runs to its end.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // Nothing is started while the section loads.
                assertNull(theme + " " + date, shadowOf(home).getNextStartedActivity());
                // A long press on a loaded section asks to reload it and is consumed, so no click follows.
                ShadowDialog.reset();
                // performLongClick returns true only when a listener consumed the press.
                assertTrue(theme + " " + date, home.findViewById(TILES[theme][section]).performLongClick());
                assertNotNull(theme + " " + date, Screens.dialog());
                // With the section now loaded, a plain click opens that section's browser.
                home.findViewById(TILES[theme][section]).performClick();
                Activity browser = Screens.open(Screens.next(home));
                assertEquals(theme + " " + date, BROWSERS[section], browser.getClass());
            }
            // Categories and streams stored with their counts; the themes with totals show them.
            ContentRepository catalogue = new ContentRepository(app, 8);
            List<String> counts = List.of(String.valueOf(catalogue.getLiveCount()),
                    String.valueOf(catalogue.getMoviesCount()), String.valueOf(catalogue.getSeriesCount()));
            // Each count is compared as text, so the absence of "0" means each section stored at
            // least one item.
            assertFalse(theme + " " + counts, counts.contains("0"));
            assertFalse(catalogue.getString("json_series_cat", "").isEmpty());
            // Themes 4, 7 and 8 are skipped because they show no totals on screen.
            if (theme != 4 && theme != 7 && theme != 8) {
                List<String> shown = Screens.texts(home.getWindow().getDecorView());
                assertTrue(theme + " " + shown, shown.containsAll(counts));
            }
        }
    }

    @Test
    public void liveGatedTilesAskToLoadLiveTvFirstBackAsksToExitAndLogoutOpensTheSignIn() {
        for (int theme = 0; theme < 9; theme++) {
            Activity home = openHome(theme);
            // Without live data, the live-gated tile only prompts: no activity starts.
            home.findViewById(TILES[theme][3]).performClick();
            Dialog prompt = Screens.dialog();
            assertNull(theme + "", shadowOf(home).getNextStartedActivity());
            // Yes downloads live TV, which sets date_tv, and the second click then opens
            // CategoriesActivity.
            prompt.findViewById(R.id.tv_dialog_yes).performClick();
            assertTrue(theme + "", Screens.waitFor(() -> !Accounts.prefs().getString("date_tv", "").isEmpty()));
            home.findViewById(TILES[theme][3]).performClick();
            assertEquals(theme + "", CategoriesActivity.class.getName(), Screens.next(home).getComponent().getClassName());

            ShadowDialog.reset();
            // Back shows a prompt instead of leaving the home.
            home.onBackPressed();
            assertNotNull(theme + "", Screens.dialog());
            assertFalse(theme + "", home.isFinishing());

            ShadowDialog.reset();
            home.findViewById(TILES[theme][4]).performClick();
            // Only theme 8 logs out without a confirmation dialog.
            if (theme != 8) {
                Screens.dialog().findViewById(R.id.tv_dialog_yes).performClick();
            }
            Intent signIn = Screens.next(home);
            assertEquals(theme + "", SIGN_IN[theme].getName(), signIn.getComponent().getClassName());
            // The defaults are the opposite of the expected values (true and "?"), so these checks
            // fail if logout just removed the keys instead of writing false and an empty date.
            assertFalse(theme + "", Accounts.prefs().getBoolean("islogged", true));
            assertEquals(theme + "", "", Accounts.prefs().getString("date_tv", "?"));
            assertTrue(theme + "", home.isFinishing());
        }
    }

    @Test
    public void christmasSnowFollowsTheSnowSetting() {
        // The value is committed before the home opens, so the home starts with snow hidden.
        Accounts.prefs().edit().putBoolean("switch_snow_fall", false).commit();
        Activity christmas = openHome(6);
        assertEquals(View.GONE, christmas.findViewById(R.id.snow_fall).getVisibility());

        // Snow switched on in the UI settings (the box shows for this theme), then back on the home.
        homeController.pause();
        SettingUIActivity settings = Robolectric.buildActivity(SettingUIActivity.class).setup().get();
        CheckBox snow = settings.findViewById(R.id.cb_snow_flakes);
        assertEquals(View.VISIBLE, snow.getVisibility());
        snow.setChecked(true);
        settings.findViewById(R.id.btnSaveChange).performClick();
        homeController.resume();

        assertEquals(View.VISIBLE, christmas.findViewById(R.id.snow_fall).getVisibility());
    }

    /** Signs in as the app's sign-in does (Xtream account demo), then starts the app from the launcher. */
    private Activity openHome(int theme) {
        // Dialogs left over from an earlier theme are dropped before this start.
        ShadowDialog.reset();
        Accounts.storeLogin("").commit();
        Intent intent = Accounts.startApp(theme);
        try {
            // The class is resolved from the launcher's intent, so whichever home that intent
            // names for the theme is built with that same intent.
            homeController = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            // The checked exception becomes a test failure.
            throw new AssertionError(e);
        }
        // The deferred tasks of the home (promo, snow) run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Dialogs the deferred tasks showed are dropped, so later Screens.dialog calls see only
        // the ones the tests cause.
        ShadowDialog.reset();
        return homeController.get();
    }
}
