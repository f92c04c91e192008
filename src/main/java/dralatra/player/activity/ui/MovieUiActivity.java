/*
 * Runs the home screen that leads into live TV, movies and series. onCreate draws the background,
 * connection icon and date, starts the poster fetch and a content load when a network is
 * available, and wires the tiles and icons. A section whose stored "date_tv", "date_movies" or
 * "date_series" string is empty is treated as not loaded: its tile starts a CatalogLoadTask2, and
 * when the string is set the tile opens that section's activity. PlaybackState carries the shared
 * poster list, the current index and three reload flags between screens, and the clock runs only
 * while the activity is resumed.
 */
package dralatra.player.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import app.listeners.BackPressedHandler;
import androidx.nemosofts.AppCompat;
import androidx.nemosofts.b_2;

import data.ContentRepository;
import dralatra.player.R;
import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.MultipleScreenActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.ProfileActivity;
import dralatra.player.activity.RadioActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SettingActivity;
import dralatra.player.activity.SignInDeviceActivity;

import app.dialog.DialogHelper;

import runnable.ClockUpdater;

import callback.DelayedStartAction;
import callback.BitmapCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActivityCallback;
import app.listeners.ActivityCallbackRouter;
import app.ui.handlers.MovieRotationTask;

import app.task2.DataLoadTask;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import app.listeners.DispatchCallback;

import state.PlaybackState;

import androidx.nemosofts.material.ProgressDialog;

import app.ui.handlers.MovieCallbacks;
import app.ui.handlers.MovieLongClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import items.AdminItem;

import database.DatabaseHelper;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import com.google.android.gms.internal.measurement.D1_2;
import app.network.NetworkUtils;
import app.settings.SettingsStore;

import util.AppUtils;
import bootstrap.ActivityBootstrap;

/**
 * Acts as the click listener for the icons and tiles wired in onCreate, so onClick dispatches on
 * the view id; long clicks on the three main tiles go to MovieLongClickListener with index 0, 1 or
 * 2, matching live, movies and series.
 */
public class MovieUiActivity extends b_2 implements View.OnClickListener {

    /**
     * Set once in onCreate and used both as the blurred backdrop and as the Picasso placeholder in
     * refreshList, so the backdrop shows until a poster arrives.
     */
    public int backgroundResId;
    public ProgressDialog loadingDialog;
    public DatabaseHelper sessionManager;
    public D1_2 apiConfig;
    public ProgressBar pgb_live;
    public ProgressBar pgb_movies;
    public ProgressBar pgb_series;
    /**
     * These three handlers use the no-argument constructor, so each binds to the looper of the
     * thread that builds the activity; each one posts only its own section's delayed start.
     */
    public final Handler liveHandler = new Handler();
    public final Handler movieHandler = new Handler();
    public final Handler seriesHandler = new Handler();
    /**
     * Per-section progress counters, set back to 0 whenever onCreate handles that section's reload
     * flag.
     */
    public int liveProgress = 0;
    public int movieProgress = 0;
    public int seriesProgress = 0;
    public SettingsStore sessionPrefs;
    /**
     * Hold the six section background views from onCreate, in the order live, movies, series, EPG,
     * multiple screen, catch-up.
     */
    public View live,mu,ms,me,mm,mc;
    public Boolean is24Hour = true;
    public static final int INIT_FLAG = 0;

    @Override
    public final int Z() {
        return R.layout.activity_ui_movie;
    }

    @Override
    public final int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is requested before the theme, locale and screen setup so that the bootstrap
        // steps run under the forced landscape; a null or false flag leaves the manifest
        // orientation unchanged.
        if (Boolean.TRUE.equals(PlaybackState.forceLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        backgroundResId = AppUtils.getBackgroundResource(this);
        // apiConfig is built before the poster request on the next network check, because that
        // request's argument comes from its f call with "get_poster".
        apiConfig = new D1_2(this, 4);
        sessionPrefs = new SettingsStore((Context) this, 7);
        sessionManager = new DatabaseHelper(this);

        loadingDialog = new ProgressDialog(this, true);
        // Not cancelable, so a back press or an outside tap cannot dismiss it while it is shown.
        loadingDialog.setCancelable(false);

        ((ImageView)findViewById(R.id.iv_bg_blur))
                .setImageResource(backgroundResId);

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The poster result goes to ActivityCallback2 with code 8; with no network no poster
            // list arrives, and the rotation is never posted.
            new DataLoadTask(new ActivityCallback2(8, this), apiConfig.f("get_poster", "", "", "", "")).execute();
        }

        live = findViewById(R.id.vw_live_bg);
        mu = findViewById(R.id.vw_movies_bg);
        ms = findViewById(R.id.vw_series_bg);
        me = findViewById(R.id.vw_epg_bg);
        mm = findViewById(R.id.vw_multiple_bg);
        mc = findViewById(R.id.vw_catch_up_bg);
        pgb_live = findViewById(R.id.pb_live_tv);
        pgb_movies = findViewById(R.id.pb_movie);
        pgb_series = findViewById(R.id.pb_serials);

        ImageView wifi = findViewById(R.id.iv_wifi);

        // Mobile is checked before Wi-Fi, so a device that reports both shows the mobile icon; if
        // a network is available but none of the three types match, the icon keeps its layout
        // default.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isMobileConnected(this)) {
                wifi.setImageResource(R.drawable.bar_selector_none);
            } else if (NetworkUtils.isWifiConnected(this)) {
                wifi.setImageResource(R.drawable.ic_wifi);
            } else if (NetworkUtils.isEthernetConnected(this)) {
                wifi.setImageResource(R.drawable.ic_ethernet);
            }
        } else {
            wifi.setImageResource(R.drawable.ic_wifi_off);
        }

        // The pattern gives the abbreviated weekday, the day without a leading zero, the
        // abbreviated month and a four-digit year, using the default locale; a failure here only
        // logs and leaves the text empty.
        try {
            ((TextView)findViewById(R.id.iv_app_date)).setText(new SimpleDateFormat("EEE, d MMM yyyy").format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.iv_notifications).setOnClickListener(this);
        findViewById(R.id.iv_radio).setOnClickListener(this);
        findViewById(R.id.iv_file_download).setOnClickListener(this);
        findViewById(R.id.iv_profile).setOnClickListener(this);
        findViewById(R.id.iv_profile_re).setOnClickListener(this);
        findViewById(R.id.iv_settings).setOnClickListener(this);
        findViewById(R.id.select_live).setOnClickListener(this);
        findViewById(R.id.select_movie).setOnClickListener(this);
        findViewById(R.id.select_serials).setOnClickListener(this);
        findViewById(R.id.select_live).setOnLongClickListener(new MovieLongClickListener(this, 0));
        findViewById(R.id.select_movie).setOnLongClickListener(new MovieLongClickListener(this, 1));
        findViewById(R.id.select_serials).setOnLongClickListener(new MovieLongClickListener(this, 2));
        findViewById(R.id.select_epg).setOnClickListener(this);
        findViewById(R.id.select_multiple_screen).setOnClickListener(this);
        findViewById(R.id.select_catch_up).setOnClickListener(this);

        // The download icon is hidden when downloads are off, so its onClick branch can only run
        // while the setting allows it.
        if (!sessionPrefs.isDownload()) {
            findViewById(R.id.iv_file_download).setVisibility(View.GONE);
        }
        // Only an explicit FALSE hides the radio icon; a null setting leaves it visible.
        if (Boolean.FALSE.equals(sessionPrefs.isRadioEnabled())) {
            findViewById(R.id.iv_radio).setVisibility(View.GONE);
        }

        // An empty date string means that section has not loaded, so its views are shown; after a
        // load the string is non-empty and the views are hidden.
        updateSectionVisibility(sessionPrefs.getString("date_tv").isEmpty(),"date_tv",true);
        updateSectionVisibility(sessionPrefs.getString("date_movies").isEmpty(),"date_movies",true);
        updateSectionVisibility(sessionPrefs.getString("date_series").isEmpty(),"date_series",true);

        if (NetworkUtils.isNetworkAvailable(this)) {
            // Credentials are decrypted from the settings and passed encoded together with the
            // server URL; the outcome is routed through ActivityCallbackRouter with code 16.
            new ContentLoader(new ActivityCallbackRouter(16, this),sessionPrefs.getServerUrl(), AppUtils.encodeCredentials(sessionPrefs.getDecryptedUsername(), sessionPrefs.getDecryptedPassword())).execute();
        }

        // A flag of "1" asks for that section to be reloaded; it is set back to "0" first, so
        // recreating the activity does not start the same reload again.
        if (Boolean.TRUE.equals(PlaybackState.tvReloadFlag.equals("1"))) {
            try {
                PlaybackState.tvReloadFlag = "0";
                pgb_live.setVisibility(View.VISIBLE);
                liveProgress = 0;
                pgb_live.setProgress(0);

                // All four live-dependent views are forced visible here, whatever
                // updateSectionVisibility set above, so they stay shown while the reload runs.
                findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                // Posted 10 ms later rather than called directly, so the start runs after onCreate
                // returns; the index 0, 1 or 2 matches the section, as with the long-click
                // listeners.
                liveHandler.postDelayed(new DelayedStartAction(this,0), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Boolean.TRUE.equals(PlaybackState.moviesReloadFlag.equals("1"))) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                pgb_movies.setVisibility(View.VISIBLE);
                movieProgress = 0;
                pgb_movies.setProgress(0);

                findViewById(R.id.vw_movie).setVisibility(View.VISIBLE);
                movieHandler.postDelayed(new DelayedStartAction(this,1), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Boolean.TRUE.equals(PlaybackState.seriesReloadFlag.equals("1"))) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                pgb_series.setVisibility(View.VISIBLE);
                seriesProgress = 0;
                pgb_series.setProgress(0);

                findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new DelayedStartAction(this,2), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppUtils.isTvBox(this)) {
            // On a TV box the live tile takes focus, so D-pad navigation has a starting point.
            findViewById(R.id.select_live).requestFocus();
        }

        // Created here and first posted in onResume, which the lifecycle always runs after
        // onCreate.
        clockUpdater = new ClockUpdater(3,this);

        OnBackPressedCallback backCallback = backPressedCallback;
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Registered with this activity as owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        backCallback.setEnabled(true);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the same callback as the dispatcher and is consumed; other keys and
        // key-up events go to the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backPressedCallback.handleOnBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner, then loads the poster at PlaybackState.index into the poster view, with
     * DispatchCallback code 9 receiving the outcome; PlaybackState.items must be non-null and the
     * index in range, or this throws, since nothing here catches it.
     */
    public final void refreshList() {
        ImageView background = findViewById(R.id.iv_bg_poster);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        RequestCreator request = Picasso.get().load(((AdminItem) PlaybackState.items.get(PlaybackState.index)).imageUrl);
        request.placeholder(backgroundResId);
        request.into(background, new DispatchCallback(9, this));
    }

    /**
     * TRUE gives VISIBLE, while FALSE or null gives GONE; with keyPass false or an unknown key
     * nothing changes. For example, an empty "date_tv" gives TRUE, and the live, EPG, catch-up and
     * multiple screen views all turn visible.
     */
    public final void updateSectionVisibility(Boolean islock, String key, boolean keyPass) {
        int visibility = View.GONE;

        if (Boolean.TRUE.equals(islock)) {
            visibility = View.VISIBLE;
        }

        switch (key) {
            case "date_movies":
                if (keyPass) {
                    findViewById(R.id.vw_movie).setVisibility(visibility);
                }
                break;
            case "date_series":
                if (keyPass) {
                    findViewById(R.id.vw_serials).setVisibility(visibility);
                }
                break;
            case "date_tv":
                if (keyPass) {
                    findViewById(R.id.vw_live_tv).setVisibility(visibility);
                    findViewById(R.id.vw_live_epg).setVisibility(visibility);
                    findViewById(R.id.vw_catch_up).setVisibility(visibility);
                    findViewById(R.id.vw_multiple_screen).setVisibility(visibility);
                }
                break;
        }
    }

    public static void showContent(MovieUiActivity activity) {
        try {
            // The same poster as refreshList, but without fade and resized to 200 by 200 into a
            // BitmapCallback target; any failure, including a bad index, is caught and only
            // logged.
            RequestCreator request = Picasso.get().load(((AdminItem) PlaybackState.items.get(PlaybackState.index)).imageUrl);
            request.noFade();
            request.resize(200, 200);
            request.into(new BitmapCallback(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadLiveTv() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Each section passes its own index and callback (0 with ActivityCallback code 4, 1
            // with DispatchCallback code 9, 2 with ActivityCallback2 code 3); offline, the
            // section's progress bar is hidden and a toast shown instead.
            new CatalogLoadTask2(this, new ActivityCallback(4, this), 0).execute();
        } else {
            pgb_live.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadMovies() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new CatalogLoadTask2(this, new DispatchCallback(9, this), 1).execute();
        } else {
            pgb_movies.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadSeries() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new CatalogLoadTask2(this, new ActivityCallback2(3, this), 2).execute();
        } else {
            pgb_series.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    // Live TV must have been loaded before its dependent sections can open
    public final boolean isLiveTvLoaded() {
        // The check uses only the live TV date, so radio, EPG, multiple screen and catch-up stay
        // closed until live TV has loaded; on false the subscription dialog is shown with
        // MovieCallbacks index 1.
        if (sessionPrefs.getString("date_tv").isEmpty()) {
            DialogHelper.showSubscriptionDialog(this, new MovieCallbacks(this, 1));
            return false;
        }
        return true;
    }

    public ClockUpdater clockUpdater;
    /**
     * Bound to the main looper, so the clock updates run on the UI thread.
     */
    public final Handler clockHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the dispatcher and onKeyDown, so both routes to back run the same code.
     */
    public final BackPressedHandler backPressedCallback = new BackPressedHandler(29,this);
    // The poster rotation: a new poster list posts it after 20 s, and it reposts itself
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on its own handler, not on clockHandler, so onPause and onDestroy do not remove it.
     */
    public final Runnable updateRunnable = new MovieRotationTask(this, 0);

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the clock ticks only while the screen is in
        // front.
        clockHandler.post(clockUpdater);
    }

    @Override
    public final void onPause() {
        super.onPause();

        clockHandler.removeCallbacks(clockUpdater);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Removed again here; removeCallbacks does nothing when no update is pending.
        clockHandler.removeCallbacks(clockUpdater);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_live) {
            // The three main tiles share one rule: an empty date string starts the load, while a
            // non-empty string opens the section, so the first tap after a fresh login only loads.
            if (sessionPrefs.getString("date_tv").isEmpty()) {
                loadLiveTv();
            } else {
                // Launch Live TV Activity
                startActivity(new Intent(this, LiveTvActivity.class).putExtra("pageType", "online"));
            }
        } else if (id == R.id.select_movie) {
            if (sessionPrefs.getString("date_movies").isEmpty()) {
                loadMovies();
            } else {
                // Launch Movie Activity
                startActivity(new Intent(this, MovieActivity.class).putExtra("pageType", "online"));
            }
        } else if (id == R.id.select_serials) {
            if (sessionPrefs.getString("date_series").isEmpty()) {
                loadSeries();
            } else {
                // Launch Series Activity
                startActivity(new Intent(this, SeriesActivity.class));
            }
        } else if (id == R.id.select_epg) {
            // EPG, multiple screen, catch-up and radio all go through isLiveTvLoaded and silently
            // stay closed when it returns false.
            if (isLiveTvLoaded()) {
                // Launch EPG Activity
                startActivity(new Intent(this, CategoriesActivity.class));
            }
        } else if (id == R.id.select_multiple_screen) {
            if (isLiveTvLoaded()) {
                // Launch Multiple Screen Activity
                startActivity(new Intent(this, MultipleScreenActivity.class));
            }
        } else if (id == R.id.select_catch_up) {
            if (isLiveTvLoaded()) {
                // Launch Catch Up Activity
                startActivity(new Intent(this, CatchUpActivity.class));
            }
        } else if (id == R.id.iv_settings) {
            // Launch Settings Activity
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.iv_notifications) {
            // Launch Notification Activity
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.iv_radio) {
            if (isLiveTvLoaded()) {
                // Launch Radio Activity
                startActivity(new Intent(this, RadioActivity.class));
            }
        } else if (id == R.id.iv_file_download) {
            // Launch Download Activity
            startActivity(new Intent(this, DownloadActivity.class));
        } else if (id == R.id.iv_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.iv_profile_re) {
            Intent i = new Intent(this, SignInDeviceActivity.class);
            // On logout the six cached catalog JSON strings are set to null, the database is
            // cleared and the session ended before the sign-in screen starts.
            if (sessionPrefs.isLoggedIn()) {
                (getSharedPreferences(ContentRepository.PREFS_NAME, Context.MODE_PRIVATE).edit())
                        .putString("json_live", null)
                        .putString("json_live_cat", null)
                        .putString("json_movie", null)
                        .putString("json_movie_cat", null)
                        .putString("json_series", null)
                        .putString("json_series_cat", null)
                        .apply();
                sessionManager.clearAllData();
                sessionPrefs.logout();
                // Clearing the task removes this screen from the back stack, so back from sign-in
                // cannot return to a logged-out home.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("from", "");

                Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
            } else {
                // When not logged in, nothing is cleared; sign-in only gets "app" as its "from"
                // value, and this activity still finishes.
                i.putExtra("from", "app");
            }
            startActivity(i);
            finish();
        } else if (id == R.id.ll_tv_auto_renew) {
            // The renew buttons reload their section even when its date string is already set.
            loadLiveTv();
        } else if (id == R.id.ll_movie_auto_renew) {
            loadMovies();
        } else if (id == R.id.ll_series_auto_renew) {
            loadSeries();
        }
    }
}
