package dralatra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.nemosofts.b_2;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import database.DatabaseHelper;
import dralatra.player.activity.LauncherActivity;
import dralatra.player.activity.LiveTvActivity;
import listeners.OnResponseListener;
import model.CategoryItem;
import model.ChannelItem3;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

/** What a test starts from, made by the app's own tasks against the stand-in server: the app started, an account signed in, the catalogue stored. */
public final class Accounts {

    private Accounts() {
    }

    /** The app's prefs file (SettingsStore mode 7). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
    }

    /** The app's start from the launcher intent: the launcher stores the panel's config (StartupTask), then the purchase check refuses; the launcher, behind its refusal. */
    public static LauncherActivity startRefused() {
        Screens.server();
        ShadowDialog.reset();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertNotNull(Screens.dialog());
        return launcher;
    }

    /** The app started, then the test's own call goes on behind the purchase check; the intent of the screen the launcher opens next. */
    public static Intent startApp() {
        return behindTheCheck(startRefused());
    }

    /** The app started as a panel config naming this home theme starts it, then on behind the purchase check; the intent of the screen the launcher opens next. */
    public static Intent startApp(int theme) {
        LauncherActivity launcher = startRefused();
        prefs().edit().putInt("is_theme", theme).commit();
        return behindTheCheck(launcher);
    }

    /** The test's own call behind the purchase check: the refused launcher routes on; the intent of the screen it opens next. */
    public static Intent behindTheCheck(LauncherActivity launcher) {
        launcher.navigateNext();
        return Screens.next(launcher);
    }

    /** The app started on a device with this id, which has no login yet; the intent of the screen the launcher opens next. */
    public static Intent startOn(String deviceId) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return startApp();
    }

    /** Signs in as demo/demo1234 with the app's login task and stores the account as the sign-in screens do. */
    public static void signIn() {
        Screens.server();
        // Installed as the system installs the library's provider; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), 7);
        logIn("demo", "demo1234", (account, server, formats) -> {
            store.saveCredentials(account, server);
            store.saveLoginType("one_ui");
        });
    }

    /** The login as SignInActivity stores it (ActivityCallback2 kind 1), from the app's login task: the saved login, the account, its live format. */
    public static void signIn(String user, String password) {
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore settings = new SettingsStore(app, 7);
        logIn(user, password, (account, server, formats) -> {
            DatabaseHelper users = new DatabaseHelper(app);
            settings.saveUserId(users.addDns(new ChannelItem3("", user, user, password, "https://server.example", "xui")));
            users.close();
            settings.saveCredentials(account, server);
            settings.saveLoginType("one_ui");
            settings.saveLiveFormat(formats.isEmpty() ? 0 : formats.contains("m3u8") ? 2 : 1);
        });
    }

    /** The demo/demo1234 login as a stream sign-in stores it, from the app's login task; the name it stores, where one is given. */
    public static void signInAsStream(String anyName) {
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore settings = new SettingsStore(app, 7);
        logIn("demo", "demo1234", (account, server, formats) -> {
            settings.saveUserId(new DatabaseHelper(app).addDns(new ChannelItem3("", "demo", "demo", "demo1234", "https://server.example", "xui")));
            settings.saveCredentials(account, server);
            settings.saveLoginType("stream");
            if (anyName != null) {
                settings.saveAnyName(anyName);
            }
        });
    }

    /**
     * The Xtream account demo stored as the app's sign-in stores it, past the first start, with the
     * sections' load dates; the prefs editor, to add to and commit.
     */
    public static SharedPreferences.Editor storeLogin(String loaded) {
        SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication(), 7);
        settings.saveCredentials(new CategoryItem("demo", "demo1234", "", "Active", "4102444800", "0", "2"),
                new ItemInfo(true, "server.example", "80", "443", "https"));
        settings.saveLoginType("stream");
        settings.saveAnyName("demo");
        return ((SharedPreferences.Editor) settings.editor).putBoolean("first_open", false).putBoolean("islogged", true)
                .putBoolean("autologin", true)
                .putString("date_tv", loaded).putString("date_movies", loaded).putString("date_series", loaded);
    }

    /** Signed in as demo/demo1234 (as SignInActivity stores it), with the live catalogue downloaded as the home's live tile does. */
    public static void signInWithTheLiveCatalogue() {
        Screens.server();
        // Installed as the system installs the library's provider; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A new process: nothing played yet.
        PlaybackState.channels.clear();
        PlaybackState.position = 0;
        PlaybackState.playingFlag = false;
        signIn("demo", "demo1234");
        downloadCatalogue(0);
    }

    /** A catalogue (0 live, 1 movies, 2 series) as the home's tiles download it (CatalogLoadTask2). */
    public static void downloadCatalogue(int kind) {
        downloadCatalogue(Robolectric.buildActivity(LiveTvActivity.class).get(), kind);
    }

    /** A catalogue (0 live, 1 movies, 2 series) stored by the app's task (CatalogLoadTask2) run from the screen. */
    public static void downloadCatalogue(b_2 screen, int kind) {
        String[] status = {null};
        new CatalogLoadTask2(screen, new OnResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDateUpdate(String result, String message) {
                status[0] = result;
            }
        }, kind).execute();
        assertTrue(Screens.waitFor(() -> status[0] != null));
        assertEquals("1", status[0]);
    }

    /** Opens the screen once the catalogue is stored, as the home screens' refresh stores it (live, movies, series). */
    public static <T extends b_2> T openWithCatalogue(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        for (int kind = 0; kind < 3; kind++) {
            downloadCatalogue(screen.get(), kind);
        }
        return screen.setup().get();
    }

    /** What a sign-in stores of a login that went through. */
    private interface Login {
        void store(CategoryItem account, ItemInfo server, String formats);
    }

    /** Logs in at the stand-in server with the app's login task (ContentLoader); the login stores what it answers, before it counts as done. */
    private static void logIn(String user, String password, Login login) {
        boolean[] done = {false};
        new ContentLoader(new OnSimpleEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginComplete(String status, CategoryItem account, ItemInfo server, String formats) {
                login.store(account, server, formats);
                done[0] = status.equals("1");
            }
        }, "https://server.example", AppUtils.encodeCredentials(user, password)).execute();
        assertTrue(Screens.waitFor(() -> done[0]));
    }
}
