/*
 * Runs a landscape home screen that shows three catalog sections (TV, movies, series). Each
 * section's status comes from a stored update date and is shown through an icon, a date line,
 * progress views and a shimmer. onCreate fills every view and helper field before
 * updateDateVisibility reads them, wires the menu buttons to indexed listener objects, and starts
 * network loads, reload progress tickers, deferred tasks and ad preloads. Static flags in
 * PlaybackState pass requests in from other screens, and each flag is reset to its idle value as
 * soon as it is read, so each request is acted on once. onResume does the same for date refreshes
 * and recreation, and updateSnowfall follows a stored switch.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import database.DatabaseHelper;


import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;

import com.google.android.gms.internal.ads.lc;
import com.jetradarmobile.snowfall.SnowfallView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import dralatra.player.R;

import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;

import data.ContentRepository;
import app.network.NetworkUtils;
import app.core.UpdateChecker;

import prefs.PrefUtils;

import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActivityCallbackRouter;
import app.listeners.DispatchCallback;

import app.ui.handlers.ChristmasDeferredTask;
import app.ui.handlers.ChristmasMenuClickListener;
import app.ui.handlers.ChristmasMenuLongClickListener;
import app.ui.handlers.ChristmasProgressTicker;
import app.ui.handlers.ChristmasSignInCallback;
import app.ui.handlers.ChristmasStatsTask;

import util.AppUtils;
import state.PlaybackState;
import ads.AdLoadListener;
import ads.AdRequestHelper;
import ads.AdRequestBuilder;
import ads.AdRequestParams;
import ads.AdUnitLoader;
import permission.PermissionManager;
import permission.PermissionCallback;
import bootstrap.ActivityBootstrap;

public class ChristmasActivity extends b_2 {

    /**
     * Assigned in onCreate; updateDateVisibility and updateSnowfall read it, so they must not run
     * before onCreate has set it.
     */
    public SettingsStore prefs;
    public DatabaseHelper mediaLoader;
    public ContentRepository loader;
    public ProgressDialog progressDialog;
    public ShimmerEffects tvShimmer, moviesShimmer, seriesShimmer;
    public ImageView tvDateIcon, moviesDateIcon, seriesDateIcon;
    public TextView nameText, tvDateText, moviesDateText, seriesDateText, infoText1, infoText2, infoText3;
    public ProgressBar tvProgress, moviesProgress, seriesProgress;
    /**
     * One main-looper handler per section, so each section's progress ticker runs on the UI thread
     * and is queued apart from the other two.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    /**
     * Tickers count from here; onCreate sets each counter back to 0 before posting a ticker for
     * that section.
     */
    public int tvProgressCount = DEFAULT_VALUE;
    public int moviesProgressCount = DEFAULT_VALUE;
    public int seriesProgressCount = DEFAULT_VALUE;
    /**
     * Static and a compile-time constant, so it already holds 0 when the instance counters above
     * are initialised, even though it is declared after them.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Returns the activity_christmas layout resource for this screen.
     */
    @Override
    public final int Z() {
        return R.layout.activity_christmas;
    }

    /**
     * isEmpty TRUE means no date is stored for the key. The section then gets the done icon and an
     * empty date line, its progress views become visible when isUpdateUI is TRUE, and its shimmer
     * is hidden. All three flags are tested with Boolean.TRUE.equals or Boolean.FALSE.equals, so a
     * null flag behaves like FALSE for TRUE tests. A key other than the three cases changes no
     * view, and a null key throws NullPointerException from the string switch.
     */
    public final void updateDateVisibility(Boolean isEmpty, String key, Boolean isUpdateUI) {

        switch (key) {
            case "date_tv":
                tvDateIcon.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_round_done_24 : R.drawable.ic_round_role_24);
                // Starts from the update_date string and passes the key to PrefUtils.appendPref to
                // build the visible date line. It is left blank when no date is stored.
                tvDateText.setText(Boolean.TRUE.equals(isEmpty) ? "" : PrefUtils.appendPref(prefs, key, new StringBuilder().append(getString(R.string.update_date))));
                // With isUpdateUI FALSE, these four containers keep whatever visibility they
                // already had.
                if (Boolean.TRUE.equals(isUpdateUI)) {
                    findViewById(R.id.ll_2_pb_tv).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.progress_tv).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.lin_toast).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.ll_pb_tv_logo).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }
                // Example: isEmpty FALSE with isShimmerHome TRUE shows the shimmer. If either
                // isEmpty is TRUE or isShimmerHome is FALSE, the shimmer is hidden.
                tvShimmer.setVisibility(Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(prefs.isShimmerHome()) ? View.GONE : View.VISIBLE);
                break;
            case "date_movies":
                moviesDateIcon.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_round_done_24 : R.drawable.ic_round_role_24);
                moviesDateText.setText(Boolean.TRUE.equals(isEmpty) ? "" : PrefUtils.appendPref(prefs, key, new StringBuilder().append(getString(R.string.update_date))));
                // Movies toggles only one progress container, while TV toggles four.
                if (Boolean.TRUE.equals(isUpdateUI)) {
                    findViewById(R.id.ll_2_pb_movies).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }
                moviesShimmer.setVisibility(Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(prefs.isShimmerHome()) ? View.GONE : View.VISIBLE);
                break;
            case "date_series":
                seriesDateIcon.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_round_done_24 : R.drawable.ic_round_role_24);
                seriesDateText.setText(Boolean.TRUE.equals(isEmpty) ? "" : PrefUtils.appendPref(prefs, key, new StringBuilder().append(getString(R.string.update_date))));
                if (Boolean.TRUE.equals(isUpdateUI)) {
                    findViewById(R.id.ll_2_pb_series).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }
                seriesShimmer.setVisibility(Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(prefs.isShimmerHome()) ? View.GONE : View.VISIBLE);
                break;
        }

        // Runs after every call, including one with an unmatched key, so the three calls in
        // onCreate start three stats tasks.
        new ChristmasStatsTask(this, 0).execute();
    }

    /**
     * When offline, hides the TV progress bar, shows a toast and starts no task. When online, the
     * last argument 0 selects the TV section, and movies and series pass 1 and 2.
     */
    public final void loadTvData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
            return;
        }
        new CatalogLoadTask2(this, new ActivityCallback(6, this), 0).execute();
    }

    public final void loadMoviesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
            return;
        }
        new CatalogLoadTask2(this, new DispatchCallback(6, this), 1).execute();
    }

    public final void loadSeriesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
            return;
        }
        new CatalogLoadTask2(this, new ActivityCallback2(5, this), 2).execute();
    }

    /**
     * Returns true when a TV date is stored. Otherwise it opens the subscription dialog and
     * returns false, so callers can stop before continuing.
     */
    public final boolean checkTvDateSet() {
        if (!prefs.getString("date_tv").isEmpty()) {
            return true;
        } else {
            DialogHelper.showSubscriptionDialog(this, new ChristmasSignInCallback(this, 0));
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.rootView).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // Created before any view lookup and before the updateDateVisibility calls further down,
        // which depend on prefs.
        prefs = new SettingsStore(this, 7);
        mediaLoader = new DatabaseHelper(this);
        loader = new ContentRepository(this, 8);
        progressDialog = new ProgressDialog(this, Boolean.TRUE);

        nameText = (TextView) findViewById(R.id.name_text);
        tvDateText = (TextView) findViewById(R.id.tv_date_update);
        moviesDateText = (TextView) findViewById(R.id.movies_date_update);
        seriesDateText = (TextView) findViewById(R.id.series_date_update);
        tvDateIcon = (ImageView) findViewById(R.id.iv_2_tv);
        moviesDateIcon = (ImageView) findViewById(R.id.iv_2_movies);
        seriesDateIcon = (ImageView) findViewById(R.id.iv_2_series);
        infoText1 = (TextView) findViewById(R.id.info_title);
        infoText2 = (TextView) findViewById(R.id.info_date);
        infoText3 = (TextView) findViewById(R.id.timer);
        tvShimmer = (ShimmerEffects) findViewById(R.id.shimmer_tv);
        moviesShimmer = (ShimmerEffects) findViewById(R.id.shimmer_movies);
        seriesShimmer = (ShimmerEffects) findViewById(R.id.shimmer_series);
        tvProgress = (ProgressBar) findViewById(R.id.progressBar_tv);
        moviesProgress = (ProgressBar) findViewById(R.id.progressBar_movies);
        seriesProgress = (ProgressBar) findViewById(R.id.progressBar_series);

        // Offline shows the wifi-off icon. When online but none of the wifi, mobile or ethernet
        // checks match, the layout's own icon is left unchanged.
        ImageView iv = (ImageView) findViewById(R.id.iv_internet);
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifiConnected(this)) {
                iv.setImageResource(R.drawable.ic_round_wifi_24);
            } else if (NetworkUtils.isMobileConnected(this)) {
                iv.setImageResource(R.drawable.ic_round_cellular_24);
            } else if (NetworkUtils.isEthernetConnected(this)) {
                iv.setImageResource(R.drawable.ic_round_ethernet_24);
            }
        } else {
            iv.setImageResource(R.drawable.ic_2_round_wifi_off_24);
        }

        TextView date = (TextView) findViewById(R.id.date_text);
        try {
            // Pattern gives an abbreviated weekday, an unpadded day, an abbreviated month and a
            // four-digit year in the default locale.
            DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            date.setText(dateFormat.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        nameText.setText(!prefs.getShareLink().trim().isEmpty() ? prefs.getShareLink() : "");

        // When download is off, the custom URLs entry is hidden, though its click listener is
        // still attached below.
        if (!prefs.isDownload()) {
            findViewById(R.id.custom_urls).setVisibility(View.GONE);
        }

        if (Boolean.FALSE.equals(prefs.isRadioEnabled())) {
            findViewById(R.id.stalker_portal).setVisibility(View.GONE);
        }

        // Each button gets its own listener index from 0 to 14, and no index is reused. The
        // long-click listeners use 0, 1 and 2 for the TV, movies and series tiles.
        findViewById(R.id.setting).setOnClickListener(new ChristmasMenuClickListener(this, 0));
        findViewById(R.id.custom_urls).setOnClickListener(new ChristmasMenuClickListener(this, 8));
        findViewById(R.id.remote).setOnClickListener(new ChristmasMenuClickListener(this, 9));
        findViewById(R.id.ltv).setOnClickListener(new ChristmasMenuClickListener(this, 10));
        findViewById(R.id.about).setOnClickListener(new ChristmasMenuClickListener(this, 11));
        findViewById(R.id.tv).setOnClickListener(new ChristmasMenuClickListener(this, 12));
        findViewById(R.id.movies).setOnClickListener(new ChristmasMenuClickListener(this, 13));
        findViewById(R.id.series).setOnClickListener(new ChristmasMenuClickListener(this, 14));
        findViewById(R.id.rate).setOnClickListener(new ChristmasMenuClickListener(this, 1));
        findViewById(R.id.change_log).setOnClickListener(new ChristmasMenuClickListener(this, 2));
        findViewById(R.id.backup_restore).setOnClickListener(new ChristmasMenuClickListener(this, 6));
        findViewById(R.id.stalker_portal).setOnClickListener(new ChristmasMenuClickListener(this, 7));
        findViewById(R.id.private_policy).setOnClickListener(new ChristmasMenuClickListener(this, 3));
        findViewById(R.id.about2).setOnClickListener(new ChristmasMenuClickListener(this, 4));
        findViewById(R.id.interests).setOnClickListener(new ChristmasMenuClickListener(this, 5));
        findViewById(R.id.tv).setOnLongClickListener(new ChristmasMenuLongClickListener(this, 0));
        findViewById(R.id.movies).setOnLongClickListener(new ChristmasMenuLongClickListener(this, 1));
        findViewById(R.id.series).setOnLongClickListener(new ChristmasMenuLongClickListener(this, 2));

        // Sets the initial state of all three sections with isUpdateUI TRUE. TV decides emptiness
        // through PrefUtils.hasDate, while movies and series test the stored string directly.
        updateDateVisibility(PrefUtils.hasDate(prefs, "date_tv"), "date_tv", Boolean.TRUE);
        updateDateVisibility(prefs.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
        updateDateVisibility(prefs.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);

        // Only when online, loads content from the stored server URL using credentials built from
        // the decrypted username and password. Its result is routed through ActivityCallbackRouter
        // index 9.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(new ActivityCallbackRouter(9, this), prefs.getServerUrl(), AppUtils.encodeCredentials(prefs.getDecryptedUsername(), prefs.getDecryptedPassword())).execute();
        }

        // A reload flag of "1" set elsewhere is cleared to "0" first, so a later onCreate does not
        // restart it. The TV bar is then reset to 0, its containers are shown, and a ticker is
        // posted after 10 ms.
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", true)) {
            try {
                PlaybackState.tvReloadFlag = "0";
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressCount = 0;
                tvProgress.setProgress(tvProgressCount);
                findViewById(R.id.ll_2_pb_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_toast).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_pb_tv_logo).setVisibility(View.VISIBLE);
                tvHandler.postDelayed(new ChristmasProgressTicker(this, 2), 10);
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        }
        // Same reload sequence as TV, but only one container is shown and the ticker index is 3.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressCount = 0;
                moviesProgress.setProgress(moviesProgressCount);
                findViewById(R.id.ll_2_pb_movies).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new ChristmasProgressTicker(this, 3), 10);
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        }
        // Same reload sequence for series, with ticker index 4.
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressCount = 0;
                seriesProgress.setProgress(seriesProgressCount);
                findViewById(R.id.ll_2_pb_series).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new ChristmasProgressTicker(this, 4), 10);
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        }

        // Both tasks go on one main-thread queue; task 0 is due at 500 ms and task 1 at 600 ms, so
        // task 0 runs first.
        new Handler(Looper.getMainLooper()).postDelayed(new ChristmasDeferredTask(this, 0), 500);
        new Handler(Looper.getMainLooper()).postDelayed(new ChristmasDeferredTask(this, 1), 600);

        // The update check and both ad loads run only when the device is not a TV box.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            // Preload an ad when any of the ad flags is set
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer)) {
                // The request is built from AdRequestBuilder(15) wrapped in AdRequestParams and
                // sent for the interstitial ad unit id with a new AdLoadListener.
                Context applicationContext = getApplicationContext();
                AdRequestBuilder requestBuilder = new AdRequestBuilder(15);
                AdRequestParams request = new AdRequestParams(requestBuilder);
                lc.a(applicationContext, PlaybackState.interstitialAdUnitId, request, new AdLoadListener());
            }

            // Load with the non-personalized ads extra
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Context applicationContext = getApplicationContext();
                // Independent of the block above: both loads can run in one onCreate, and this one
                // targets the secondary ad unit id.
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder requestBuilder = new AdRequestBuilder(15);
                requestBuilder.addExtras(extras);
                AdRequestParams request = new AdRequestParams(requestBuilder);
                AdUnitLoader.load(applicationContext, PlaybackState.secondaryAdUnitId, request, new AdRequestHelper());
            }
        }

        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());
        x_2 backPress = new x_2(this, 20);
        // Registering with the activity as lifecycle owner ties the back callback to this
        // activity's lifecycle.
        this.getOnBackPressedDispatcher().addCallback(this, backPress);

        // On TV boxes, the TV tile starts with focus so D-pad navigation has a starting point.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.tv).requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        // The database helper is closed before super.onDestroy. Any exception from close is
        // caught, so super.onDestroy still runs.
        try {
            mediaLoader.close();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down opens the auth dialog and consumes the event. Every other key or action
        // goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showAuthDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The flag is cleared before the refresh so it runs once per request. All three sections
        // are redrawn from the stored dates, and the snowfall is re-read.
        if (Boolean.TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = Boolean.FALSE;
            updateDateVisibility(prefs.getString("date_tv").isEmpty(), "date_tv", Boolean.TRUE);
            updateDateVisibility(prefs.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
            updateDateVisibility(prefs.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);
            updateSnowfall();
        }
        // Cleared before recreate so the new instance does not recreate again. super.onResume is
        // called after both checks.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    /**
     * Reads the "switch_snow_fall" preference, which counts as on when never set. Any exception,
     * such as a failed view lookup or cast, is caught and leaves the view as it was.
     */
    public final void updateSnowfall() {
        try {
            SnowfallView snowfallView = findViewById(R.id.snow_fall);
            if (Boolean.TRUE.equals(((SharedPreferences) prefs.preferences).getBoolean("switch_snow_fall", true))) {
                // The snow falls or stops as the preference says.
                snowfallView.restartFalling();
            } else {
                snowfallView.stopFalling();
            }
            // Visibility follows the same preference as the restart or stop above, so a stopped
            // view is also hidden.
            snowfallView.setVisibility(Boolean.TRUE.equals(((SharedPreferences) prefs.preferences).getBoolean("switch_snow_fall", true)) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }
}
