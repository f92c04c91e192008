/*
 * Builds a landscape home screen with three sections keyed "date_tv", "date_movies" and
 * "date_series", each with a status icon, date text, shimmer and progress bar, plus tiles wired to
 * numbered click handlers. onCreate sets up theme and views, starts network loads only when
 * online, shows the connection type and today's date, and restarts the progress animation of any
 * section whose static reload flag in PlaybackState is "1". updateDateViews redraws one section
 * from whether its stored date is empty; it runs for all three sections on creation and again from
 * onResume when PlaybackState.refreshDates is set. Static PlaybackState flags are cleared before
 * they are acted on, so each pending request runs once.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.DataLoadTask;

import interfaces.OnErrorListener;

import ads.AdLoadListener;

import database.DatabaseHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;

import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.measurement.D1_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import data.ContentRepository;
import app.core.UpdateChecker;
import app.network.NetworkUtils;

import prefs.PrefUtils;

import app.listeners.DispatchCallback;
import app.listeners.ActivityCallback;
import app.listeners.ActionRunnable;
import app.listeners.ActivityCallbackRouter;

import app.ui.handlers.RamadanClickListener;
import app.ui.handlers.RamadanCallback;
import app.ui.handlers.RamadanLongClickListener;
import app.ui.handlers.RamadanStatusCallback;
import app.ui.handlers.RamadanProgressTask;
import app.ui.handlers.ChristmasStatsTask;

import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;

import state.PlaybackState;

import util.AppUtils;

import ads.AdRequestBuilder;
import ads.AdRequestParams;
import ads.AdRequestHelper;
import ads.AdUnitLoader;

import permission.PermissionManager;
import permission.PermissionCallback;

import dralatra.player.R;

public class RamadanActivity extends b_2 {

    /**
     * Shared zero used as the start value of the three progress counters and as the section index
     * passed for the tv catalog load.
     */
    public static final int NONE = 0;

    public SettingsStore prefs;
    public DatabaseHelper dbHelper;
    public ContentRepository loader;
    public ProgressDialog progressDialog;
    public TextView titleView, clockView, dayView, hijriView;
    public TextView tvDateView, moviesDateView, seriesDateView;
    public ImageView tvIcon, moviesIcon, seriesIcon;

    public ShimmerEffects tvShimmer, moviesShimmer, seriesShimmer;
    public ProgressBar tvProgress, moviesProgress, seriesProgress;

    /**
     * One main-looper handler and one counter per section, so the three progress animations can be
     * posted and reset independently of each other.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public int tvProgressValue = NONE;
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public int moviesProgressValue = NONE;
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    public int seriesProgressValue = NONE;

    @Override
    public final int Z() {
        return R.layout.activity_ramadan;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge and the landscape lock are applied before the bootstrap steps and before
        // any view lookup below.
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Run Activity Bootstrap Configuration
        bootstrap.ActivityBootstrap.applyTheme(this);
        bootstrap.ActivityBootstrap.applyLocale(this);
        bootstrap.ActivityBootstrap.setupScreen(this);

        // Set Home Background Image
        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        prefs = new SettingsStore(this, 7);
        dbHelper = new DatabaseHelper(this);
        loader = new ContentRepository(this, 8);
        progressDialog = new ProgressDialog(this, true);

        // All view fields are bound here; updateDateViews, the load methods and the reload blocks
        // below dereference them, so they must be filled before any of those run.
        titleView = findViewById(R.id.tv_title);
        tvDateView = findViewById(R.id.tv_date_tv);
        moviesDateView = findViewById(R.id.tv_date_movies);
        seriesDateView = findViewById(R.id.tv_date_series);
        tvIcon = findViewById(R.id.iv_date_tv);
        moviesIcon = findViewById(R.id.iv_date_movies);
        seriesIcon = findViewById(R.id.iv_date_series);
        clockView = findViewById(R.id.tv_clock);
        dayView = findViewById(R.id.tv_day);
        hijriView = findViewById(R.id.tv_hijri);

        tvShimmer = findViewById(R.id.shimmer_view_container_tv);
        moviesShimmer = findViewById(R.id.shimmer_view_container_movies);
        seriesShimmer = findViewById(R.id.shimmer_view_container_series);

        tvProgress = findViewById(R.id.pb_tv);
        moviesProgress = findViewById(R.id.pb_movies);
        seriesProgress = findViewById(R.id.pb_series);

        // The poster request runs only when a network is available; errors go to the
        // ActivityCallback with code 10.
        if (NetworkUtils.isNetworkAvailable(this)){
            new DataLoadTask(
                    (OnErrorListener) new ActivityCallback(10, this),
                    new D1_2(this, 4).f("get_poster", "ramadan_ui", "", "", ""))
                    .execute();
        }

        // Update Wifi, Mobile Data & Ethernet Icon
        ImageView statusIcon = findViewById(R.id.iv_status);
        // The icon is chosen in the order Wi-Fi, Ethernet, mobile; if a network is available but
        // none of the three matches, the icon is left as the layout defines it.
        if (NetworkUtils.isNetworkAvailable(this)){
            if (NetworkUtils.isWifiConnected(this)) {
                statusIcon.setImageResource(R.drawable.ic_wifi);
            } else if (NetworkUtils.isEthernetConnected(this)) {
                statusIcon.setImageResource(R.drawable.ic_ethernet);
            } else if (NetworkUtils.isMobileConnected(this)) {
                statusIcon.setImageResource(R.drawable.ic_mobile_data);
            }
        } else {
            statusIcon.setImageResource(R.drawable.ic_wifi_off);
        }

        TextView dateText = findViewById(R.id.tv_date);
        // The pattern gives an abbreviated weekday, an unpadded day, an abbreviated month and a
        // four-digit year, formatted in the default locale; any failure leaves the text view
        // unchanged.
        try {
            Date localTime = Calendar.getInstance().getTime();
            String string_date = new SimpleDateFormat( "EEE, d MMM yyyy").format(localTime);
            dateText.setText(string_date);
        } catch (Exception ignored) {}

        // The title shows the stored share link untrimmed when it has any non-blank character; a
        // link of only spaces yields an empty title.
        titleView.setText(!prefs.getShareLink().trim().isEmpty() ? prefs.getShareLink() : "");

        if (!prefs.isDownload()){
            findViewById(R.id.ll_download).setVisibility(View.GONE);
        }

        // Only an explicit FALSE hides the radio tile; a null result keeps it visible.
        if (Boolean.FALSE.equals(prefs.isRadioEnabled())){
            findViewById(R.id.ll_radio).setVisibility(View.GONE);
        }
        // Each tile gets its own RamadanClickListener code; the fifteen codes cover 0 to 14 with
        // no repeats, so a new tile needs a new code handled by that listener.
        findViewById(R.id.ll_player).setOnClickListener(new RamadanClickListener(this, 6));
        findViewById(R.id.ll_download).setOnClickListener(new RamadanClickListener(this, 9));
        findViewById(R.id.ll_whats_new).setOnClickListener(new RamadanClickListener(this, 10));
        findViewById(R.id.ll_privacy).setOnClickListener(new RamadanClickListener(this, 11));
        findViewById(R.id.ll_more).setOnClickListener(new RamadanClickListener(this, 12));
        findViewById(R.id.ll_tv).setOnClickListener(new RamadanClickListener(this, 13));
        findViewById(R.id.ll_movies).setOnClickListener(new RamadanClickListener(this, 14));
        findViewById(R.id.ll_search).setOnClickListener(new RamadanClickListener(this, 0));
        findViewById(R.id.ll_favourite).setOnClickListener(new RamadanClickListener(this, 1));
        findViewById(R.id.ll_history).setOnClickListener(new RamadanClickListener(this, 2));
        findViewById(R.id.ll_settings).setOnClickListener(new RamadanClickListener(this, 7));
        findViewById(R.id.ll_radio).setOnClickListener(new RamadanClickListener(this, 8));
        findViewById(R.id.ll_bt_tv).setOnClickListener(new RamadanClickListener(this, 3));
        findViewById(R.id.ll_bt_movies).setOnClickListener(new RamadanClickListener(this, 4));
        findViewById(R.id.ll_bt_series).setOnClickListener(new RamadanClickListener(this, 5));

        // Only three tiles get long-click handling, with codes 0, 1 and 2.
        findViewById(R.id.ll_tv).setOnLongClickListener(new RamadanLongClickListener(this, 0));
        findViewById(R.id.ll_movies).setOnLongClickListener(new RamadanLongClickListener(this, 1));
        findViewById(R.id.ll_search).setOnLongClickListener(new RamadanLongClickListener(this, 2));

        // Each call draws one section with isSpecial true, so the section's extra images are shown
        // or hidden too, and each call also starts a ChristmasStatsTask, giving three tasks here.
        updateDateViews(PrefUtils.hasDate(prefs, "date_tv"), "date_tv", true);
        updateDateViews(prefs.getString("date_movies").isEmpty(), "date_movies", true);
        updateDateViews(prefs.getString("date_series").isEmpty(), "date_series", true);

        if (NetworkUtils.isNetworkAvailable(this)){
            // The content load uses the stored server URL and credentials built from the decrypted
            // username and password, and runs only when online.
            new ContentLoader(
                    new ActivityCallbackRouter(13, this),
                    prefs.getServerUrl(),
                    AppUtils.encodeCredentials(prefs.getDecryptedUsername(),
                            prefs.getDecryptedPassword())).execute();
        }

        // Pending flags restart the progress animations
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", true)) {
            // The flag is reset to "0" first, so a later recreate of this activity does not
            // restart the same animation; any exception inside the block is swallowed and leaves
            // the section as drawn so far.
            try {
                PlaybackState.tvReloadFlag = "0";

                // The counter is reset to 0 and written to the bar before the first tick is posted
                // 10 ms later on this section's own handler; the tv section also shows its four
                // extra images, the other two sections only one each.
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressValue = 0;
                tvProgress.setProgress(tvProgressValue);
                findViewById(R.id.iv_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_bt_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_tv_card).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_bt_tv).setVisibility(View.VISIBLE);
                tvHandler.postDelayed(new RamadanProgressTask(this, 2), 10);
            } catch (Exception ignored){}
        }
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";

                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressValue = 0;
                moviesProgress.setProgress(moviesProgressValue);
                findViewById(R.id.iv_movies).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new RamadanProgressTask(this, 3), 10);
            } catch (Exception ignored){}
        }
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";

                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressValue = 0;
                seriesProgress.setProgress(seriesProgressValue);
                findViewById(R.id.iv_series).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new RamadanProgressTask(this, 4), 10);
            } catch (Exception ignored){}
        }

        // Posts a deferred action with code 16 after 600 ms on the main looper, after every other
        // setup step in onCreate has been queued.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(16, this), 600);

        // Update checks and ad loading are skipped entirely on TV boxes.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();
            // One interstitial is requested if any of the five interstitial flags is true, with a
            // single shared ad unit id.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries ||
                    PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer)) {
                lc.a(getApplicationContext(), PlaybackState.interstitialAdUnitId, new AdRequestParams(new AdRequestBuilder(15)), new AdLoadListener());
            }// Load Google ADS

            // A second ad request is built with an extras bundle mapping "npa" to "1" and sent for
            // the secondary ad unit only when npaEnabled is true.
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Context applicationContext = getApplicationContext();
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdUnitLoader.load(applicationContext, PlaybackState.secondaryAdUnitId, new AdRequestParams(builder), new AdRequestHelper());
            }// Load ADS with the "npa" extra
        }

        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        // The back callback is bound to this activity's lifecycle, so it is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 25));
        // On TV boxes the tv tile takes initial focus, giving key navigation a starting point.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.ll_tv).requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        // The database helper is closed before super.onDestroy; a failure while closing is ignored
        // so the destroy still completes.
        try {
            dbHelper.close();
        } catch (Exception ignored){}
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press on key down is consumed here and opens the auth dialog instead of
        // reaching the superclass; every other key and action is passed on.
        if ((event.getAction()==KeyEvent.ACTION_DOWN) && (keyCode==KeyEvent.KEYCODE_BACK)){
            DialogHelper.showAuthDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Clearing the flag before redrawing keeps the refresh to one pass per request; the three
        // redraws also start three ChristmasStatsTask runs.
        if (Boolean.TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = false;
            updateDateViews(prefs.getString("date_tv").isEmpty(), "date_tv", true);
            updateDateViews(prefs.getString("date_movies").isEmpty(), "date_movies", true);
            updateDateViews(prefs.getString("date_series").isEmpty(), "date_series", true);
        }
        // The flag is cleared before recreate so the recreated activity does not recreate again on
        // its own resume.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            recreate();
        }
        super.onResume();
    }

    /**
     * dateEmpty true means no stored date: check icon, blank text, extra images visible when
     * isSpecial, shimmer hidden. False gives the cross icon, text built by PrefUtils.appendPref
     * from the closed string and the section's key, and the shimmer shown unless isShimmerHome is
     * FALSE. Example: a stored "date_movies" with isShimmerHome null shows the cross icon and the
     * shimmer. An unknown key changes no view but still starts the stats task.
     */
    public final void updateDateViews(Boolean dateEmpty, String dayName, Boolean isSpecial) {
        switch (dayName) {
            case "date_tv":
                tvIcon.setImageResource(Boolean.TRUE.equals(dateEmpty) ? R.drawable.ic_check : R.drawable.ic_xmark);
                tvDateView.setText(Boolean.TRUE.equals(dateEmpty) ? "" : PrefUtils.appendPref(prefs, "date_tv", new StringBuilder().append(getString(R.string.closed))));
                if (Boolean.TRUE.equals(isSpecial)) {
                    findViewById(R.id.iv_tv).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.iv_bt_tv).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.iv_tv_card).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_bt_tv).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                }
                if (!Boolean.TRUE.equals(dateEmpty)) {
                    // Only an explicit FALSE hides the shimmer; TRUE or null shows it.
                    if (!Boolean.FALSE.equals(prefs.isShimmerHome())) {
                        tvShimmer.setVisibility(View.VISIBLE);
                    } else {
                        tvShimmer.setVisibility(View.GONE);
                    }
                } else {
                    tvShimmer.setVisibility(View.GONE);
                }
                break;

            case "date_movies":
                moviesIcon.setImageResource(Boolean.TRUE.equals(dateEmpty) ? R.drawable.ic_check : R.drawable.ic_xmark);
                moviesDateView.setText(Boolean.TRUE.equals(dateEmpty) ? "" : PrefUtils.appendPref(prefs, "date_movies", new StringBuilder().append(getString(R.string.closed))));
                if (Boolean.TRUE.equals(isSpecial)) {
                    findViewById(R.id.iv_movies).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                }
                if (!Boolean.TRUE.equals(dateEmpty)) {
                    if (!Boolean.FALSE.equals(prefs.isShimmerHome())) {
                        moviesShimmer.setVisibility(View.VISIBLE);
                    } else {
                        moviesShimmer.setVisibility(View.GONE);
                    }
                } else {
                    moviesShimmer.setVisibility(View.GONE);
                }
                break;

            case "date_series":
                seriesIcon.setImageResource(Boolean.TRUE.equals(dateEmpty) ? R.drawable.ic_check : R.drawable.ic_xmark);
                seriesDateView.setText(Boolean.TRUE.equals(dateEmpty) ? "" : PrefUtils.appendPref(prefs, "date_series", new StringBuilder().append(getString(R.string.closed))));
                if (Boolean.TRUE.equals(isSpecial)) {
                    findViewById(R.id.iv_series).setVisibility(Boolean.TRUE.equals(dateEmpty) ? View.VISIBLE : View.GONE);
                }
                if (!Boolean.TRUE.equals(dateEmpty)) {
                    if (!Boolean.FALSE.equals(prefs.isShimmerHome())) {
                        seriesShimmer.setVisibility(View.VISIBLE);
                    } else {
                        seriesShimmer.setVisibility(View.GONE);
                    }
                } else {
                    seriesShimmer.setVisibility(View.GONE);
                }
                break;
        }

        // Runs after the switch for every key, including keys that match no case.
        new ChristmasStatsTask(this, 3).execute();
    }

    /**
     * When offline the progress bar is hidden and a toast is shown, and no task starts; online,
     * the catalog task runs with section index NONE and a DispatchCallback with code 11.
     */
    public final void loadTvSchedule() {
        if (!NetworkUtils.isNetworkAvailable(this)){
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_your_internet), 0);
            return;
        }
        new CatalogLoadTask2(
                this,
                new DispatchCallback(11, this),
                NONE).execute();
    }

    /**
     * Same guard as loadTvSchedule; the catalog task gets section index 1 and
     * RamadanStatusCallback code 0.
     */
    public final void loadMoviesSchedule() {
        if (!NetworkUtils.isNetworkAvailable(this)){
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_your_internet), 0);
            return;
        }
        new CatalogLoadTask2(
                this,
                new RamadanStatusCallback(this, 0),
                1).execute();
    }

    /**
     * Same guard again; the catalog task gets section index 2 and RamadanStatusCallback code 1.
     */
    public final void loadSeriesSchedule() {
        if (!NetworkUtils.isNetworkAvailable(this)){
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_your_internet), 0);
            return;
        }
        new CatalogLoadTask2(
                this,
                new RamadanStatusCallback(this, 1),
                2).execute();
    }

    /**
     * Returns true at once when a "date_tv" value is stored; otherwise opens the subscription
     * dialog with RamadanCallback code 1 and returns false, so callers must not go on when it
     * returns false.
     */
    public final boolean hasTvDate() {
        if (!prefs.getString("date_tv").isEmpty()){
            return true;
        }

        DialogHelper.showSubscriptionDialog(this, new RamadanCallback(this, 1));
        return false;
    }
}
