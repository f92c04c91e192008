/*
 * Drives a landscape home screen with three content sections (TV, movies, series), each showing a
 * status dot, a stored date text, optional shimmer, update labels and a progress bar. onCreate
 * binds every view, shows the network type and today's date, wires tile click handlers, paints
 * each section through updateDateView from stored date keys, then starts background loads only
 * when a network is available. Static fields in PlaybackState connect this screen to others: a
 * reload flag of "1" starts that section's progress animation once and is reset to "0", and
 * refreshDates and recreatePending are consumed in onResume. Each section owns its own main-thread
 * handler and progress counter, and the three load methods check connectivity before starting a
 * catalog task.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.DataLoadTask;
import app.task2.ContentLoader;
import app.task2.CatalogLoadTask2;

import ads.AdLoadListener;
import ads.AdRequestHelper;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import dralatra.player.R;

import data.ContentRepository;
import app.core.UpdateChecker;
import app.network.NetworkUtils;

import prefs.PrefUtils;

import app.listeners.ActivityCallbackRouter;
import app.listeners.ActivityCallback;
import app.listeners.ActionRunnable;
import app.listeners.ActivityCallback2;

import app.ui.handlers.SportsClickListener;
import app.ui.handlers.SportsNavigationCallback;
import app.ui.handlers.SportsLongClickListener;
import app.ui.handlers.SportsStatusCallback;
import app.ui.handlers.SportsProgressTask;
import app.ui.handlers.ChristmasStatsTask;

import util.AppUtils;

import bootstrap.ActivityBootstrap;

import state.PlaybackState;

import ads.AdRequestParams;
import ads.AdRequestBuilder;
import ads.AdUnitLoader;

import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * All view fields stay null until onCreate assigns them, so the public methods below that touch
 * views assume onCreate has already run.
 */
public class SportsActivity extends b_2 {

    /**
     * Start value for the three progress counters; the reload blocks in onCreate set a counter
     * back to 0 before posting that section's first progress task.
     */
    public static final int INITIAL_STATE = 0;

    public TextView titleText;
    public TextView dateTvText;
    public TextView dateMoviesText;
    public TextView dateSeriesText;
    public TextView liveTitleText;
    public TextView liveSubtitleText;
    public TextView liveTimeText;

    public ImageView dateTvIcon;
    public ImageView dateMoviesIcon;
    public ImageView dateSeriesIcon;

    public ShimmerEffects tvShimmer;
    public ShimmerEffects moviesShimmer;
    public ShimmerEffects seriesShimmer;

    public ProgressBar tvProgress;
    public ProgressBar moviesProgress;
    public ProgressBar seriesProgress;

    /**
     * One main-thread handler per section, so each section's delayed progress task is queued
     * separately from the other two.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());

    /**
     * Progress value of each section's bar, set to 0 and written to the bar when a reload flag
     * starts that section's animation.
     */
    public int tvProgressValue = INITIAL_STATE;
    public int moviesProgressValue = INITIAL_STATE;
    public int seriesProgressValue = INITIAL_STATE;

    /**
     * Created in onCreate; preferences supplies the date keys, feature toggles, server address and
     * credentials read throughout this class, and databaseHelper is closed in onDestroy.
     */
    public SettingsStore preferences;
    public DatabaseHelper databaseHelper;
    public ContentRepository loader;
    public ProgressDialog progressDialog;

    /**
     * Supplies this screen's layout resource to the base class.
     */
    @Override
    public final int Z() {
        return R.layout.activity_sport;
    }

    /**
     * super.onCreate runs first, then edge-to-edge, the landscape lock, theme, locale and screen
     * setup, all before any view lookup; the lookups must come before updateDateView and the
     * reload blocks, which use the bound fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);

        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.root_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        preferences = new SettingsStore(this, 7);
        databaseHelper = new DatabaseHelper(this);
        loader = new ContentRepository(this, 8);
        progressDialog = new ProgressDialog(this, Boolean.TRUE);
        titleText = findViewById(R.id.tv_title);
        dateTvText = findViewById(R.id.tv_date_tv);
        dateMoviesText = findViewById(R.id.tv_date_movies);
        dateSeriesText = findViewById(R.id.tv_date_series);
        dateTvIcon = findViewById(R.id.iv_status_tv);
        dateMoviesIcon = findViewById(R.id.iv_status_movies);
        dateSeriesIcon = findViewById(R.id.iv_status_series);
        liveTitleText = findViewById(R.id.tv_live_title);
        liveSubtitleText = findViewById(R.id.tv_live_sub_title);
        liveTimeText = findViewById(R.id.tv_live_time);
        tvShimmer = findViewById(R.id.shimmer_live);
        moviesShimmer = findViewById(R.id.shimmer_movies);
        seriesShimmer = findViewById(R.id.shimmer_series);
        tvProgress = findViewById(R.id.iv_progress_live);
        moviesProgress = findViewById(R.id.iv_progress_movies);
        seriesProgress = findViewById(R.id.iv_progress_series);

        // The icon takes the first matching network type in the order Wi-Fi, mobile, Ethernet; if
        // a network is available but none of the three matches, the icon keeps its layout default.
        ImageView connectionStatusIcon = findViewById(R.id.iv_connect_status);

        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifiConnected(this)) {
                connectionStatusIcon.setImageResource(R.drawable.ic_wifi);
            } else if (NetworkUtils.isMobileConnected(this)) {
                connectionStatusIcon.setImageResource(R.drawable.ic_signal);
            }else if (NetworkUtils.isEthernetConnected(this)) {
                connectionStatusIcon.setImageResource(R.drawable.ic_connect);
            }
        }else{
            connectionStatusIcon.setImageResource(R.drawable.ic_no_connect);
        }

        TextView tvDate = findViewById(R.id.tv_date);
        // Pattern gives short day name, day number, short month name and four-digit year in the
        // default locale; on any exception the date view keeps its layout text.
        try {
            DateFormat formatterClock = new SimpleDateFormat("EEE, d MMM yyyy");
            tvDate.setText(formatterClock.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        // Title shows the stored share link, or an empty string when the link is blank after
        // trimming; when not blank, the untrimmed value is displayed.
        titleText.setText(!preferences.getShareLink().trim().isEmpty() ? preferences.getShareLink() : "");

        // Download tile is hidden whenever the download setting is off.
        if (!preferences.isDownload()) {
            findViewById(R.id.ll_download).setVisibility(View.GONE);
        }

        // Boolean.FALSE.equals means a null from isRadioEnabled leaves the radio tile visible;
        // only an explicit false hides it.
        if (Boolean.FALSE.equals(preferences.isRadioEnabled())) {
            findViewById(R.id.ll_radio).setVisibility(View.GONE);
        }

        // Every tile gets the same listener class with a distinct integer that selects its action;
        // ll_tv, ll_movies and ll_series additionally get long-click listeners with indices 0, 1
        // and 2.
        findViewById(R.id.ll_menu).setOnClickListener(new SportsClickListener(this, 0));
        findViewById(R.id.ll_download).setOnClickListener(new SportsClickListener(this, 8));
        findViewById(R.id.ll_logout).setOnClickListener(new SportsClickListener(this, 9));
        findViewById(R.id.ll_settings).setOnClickListener(new SportsClickListener(this, 10));
        findViewById(R.id.ll_search).setOnClickListener(new SportsClickListener(this, 11));
        findViewById(R.id.ll_tv).setOnClickListener(new SportsClickListener(this, 12));
        findViewById(R.id.ll_movies).setOnClickListener(new SportsClickListener(this, 13));
        findViewById(R.id.ll_series).setOnClickListener(new SportsClickListener(this, 14));
        findViewById(R.id.ll_live_in).setOnClickListener(new SportsClickListener(this, 1));
        findViewById(R.id.ll_movies_in).setOnClickListener(new SportsClickListener(this, 2));
        findViewById(R.id.ll_live_new).setOnClickListener(new SportsClickListener(this, 6));
        findViewById(R.id.ll_radio).setOnClickListener(new SportsClickListener(this, 7));
        findViewById(R.id.ll_last_watch).setOnClickListener(new SportsClickListener(this, 3));
        findViewById(R.id.ll_movies_new).setOnClickListener(new SportsClickListener(this, 4));
        findViewById(R.id.ll_series_new).setOnClickListener(new SportsClickListener(this, 5));

        findViewById(R.id.ll_tv).setOnLongClickListener(new SportsLongClickListener(this, 0));
        findViewById(R.id.ll_movies).setOnLongClickListener(new SportsLongClickListener(this, 1));
        findViewById(R.id.ll_series).setOnLongClickListener(new SportsLongClickListener(this, 2));

        // First argument is true when no date is stored for the section, which gives a red dot,
        // blank date text, visible update labels and hidden shimmer. TV state comes from
        // PrefUtils.hasDate, movies and series from whether the stored string is empty.
        updateDateView(PrefUtils.hasDate(preferences, "date_tv"), "date_tv",  true);
        updateDateView(preferences.getString("date_movies").isEmpty(), "date_movies",  true);
        updateDateView(preferences.getString("date_series").isEmpty(), "date_series",  true);

        // Only when online: ContentLoader is started with the server URL and the credentials that
        // AppUtils encodes from the decrypted username and password, and its result goes to
        // ActivityCallback2 with code 10.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(
                    new ActivityCallback2(10, this),
                    preferences.getServerUrl(),
                    AppUtils.encodeCredentials(preferences.getDecryptedUsername(), preferences.getDecryptedPassword())
            ).execute();
        }

        // A reload flag of "1" is cleared to "0" before the UI work, so the animation starts once
        // per setting of the flag even if this screen is created again; the TV section also
        // reveals its four labels and posts its first progress step after 10 ms on tvHandler.
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1",  true)) {
            try {
                PlaybackState.tvReloadFlag = "0";
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressValue = 0;
                tvProgress.setProgress(tvProgressValue);
                findViewById(R.id.tv_tv_up).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tv_next).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tv_title).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tv_sub_title).setVisibility(View.VISIBLE);
                tvHandler.postDelayed(new SportsProgressTask(this, 2), 10);
            }catch (Exception e){
                Random random = AppUtils.random;
            }
        }

        // Movies and series follow the TV pattern with one label each, their own handler and
        // progress task index 3 and 4 respectively, against 2 for TV.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1",  true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressValue = 0;
                moviesProgress.setProgress(moviesProgressValue);
                findViewById(R.id.tv_movies_up).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new SportsProgressTask(this, 3), 10);
            }catch (Exception e){
                Random random = AppUtils.random;
            }
        }

        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1",  true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressValue = 0;
                seriesProgress.setProgress(seriesProgressValue);
                findViewById(R.id.tv_series_up).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new SportsProgressTask(this, 4), 10);
            }catch (Exception e){
                Random random = AppUtils.random;
            }
        }

        // Only when online: the value returned by D1_2.f for the arguments get_poster and
        // sports_ui is passed to DataLoadTask, whose result goes to ActivityCallbackRouter with
        // code 14.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new DataLoadTask(new ActivityCallbackRouter(14, this), new D1_2(this, 4).f("get_poster","sports_ui","","","")).execute();
        }

        // Action code 17 runs 600 ms later on the main looper, after all views above have been
        // bound.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(17, this), 600);

        // Update check and ad requests are skipped on TV boxes. An interstitial request goes out
        // when any of the five interstitial flags is true, and a second request carrying the extra
        // npa=1 goes out when npaEnabled is true; both use the application context rather than the
        // activity.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();
            Boolean showInterstitial = PlaybackState.isInterstitialLive.booleanValue() || PlaybackState.isInterstitialMovies.booleanValue() || PlaybackState.isInterstitialSeries.booleanValue() || PlaybackState.isInterstitialEpisodes.booleanValue() || PlaybackState.isInterstitialPlayer.booleanValue();
            if (Boolean.TRUE.equals(showInterstitial)) {
                Context context = getApplicationContext();
                AdRequestBuilder builder = new AdRequestBuilder(15);
                AdRequestParams adRequest = new AdRequestParams(builder);
                lc.a(context, PlaybackState.interstitialAdUnitId, adRequest, new AdLoadListener());
            }

            if(Boolean.TRUE.equals(PlaybackState.npaEnabled)){
                Context context = getApplicationContext();
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdRequestParams adRequest = new AdRequestParams(builder);
                AdUnitLoader.load(context, PlaybackState.secondaryAdUnitId, adRequest, new AdRequestHelper());
            }
        }

        // Requests permissions on every create, passing false as the first argument and a fresh
        // callback.
        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        x_2 callback = new x_2(this, 26);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // On TV boxes the TV tile takes initial focus, so D-pad navigation starts there.
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.ll_tv).requestFocus();
        }
    }

    /**
     * Closes the database helper before the base class destroys the activity; any exception from
     * close is caught so super.onDestroy still runs.
     */
    @Override
    public final void onDestroy() {
        try {
            databaseHelper.close();
        }catch (Exception e){
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    /**
     * A back key with ACTION_DOWN opens the exit dialog and returns true to consume the event;
     * every other key goes to the base class.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    DialogHelper.showExitDialog(this);
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Paints one section from whether its date is missing. isEmpty true gives a red dot, blank
     * text and visible update labels; false gives a green dot, text from appendPref starting with
     * the app name and the section's key, and hidden labels. cond only decides whether the labels
     * are touched. A null isEmpty fails Boolean.TRUE.equals and is treated as a stored date. An
     * unknown type changes no view but still starts the final task.
     */
    public final void updateDateView(Boolean isEmpty, String type, Boolean cond) {
        int resId = Boolean.TRUE.equals(isEmpty) ? R.drawable.red_dot : R.drawable.green_dot;
        switch (type) {
            case "date_tv":
                dateTvIcon.setImageResource(resId);
                if(Boolean.TRUE.equals(isEmpty)){
                    dateTvText.setText("");
                }else {
                    dateTvText.setText(PrefUtils.appendPref(preferences, "date_tv", new StringBuilder().append(getString(R.string.app_name))));
                }

                if(Boolean.TRUE.equals(cond)) {
                    findViewById(R.id.tv_tv_up).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_tv_next).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_tv_title).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_tv_sub_title).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }

                // Shimmer shows only for a section that has a date while the home-shimmer setting
                // is not false; a null setting counts as enabled.
                if (Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(preferences.isShimmerHome())) {
                    tvShimmer.setVisibility(View.GONE);
                }else {
                    tvShimmer.setVisibility(View.VISIBLE);
                }

                break;

            // Movies case mirrors the TV case but has a single update label, tv_movies_up.
            case "date_movies":
                dateMoviesIcon.setImageResource(resId);
                if(Boolean.TRUE.equals(isEmpty)){
                    dateMoviesText.setText("");
                }else {
                    dateMoviesText.setText(PrefUtils.appendPref(preferences, "date_movies", new StringBuilder().append(getString(R.string.app_name))));
                }

                if(Boolean.TRUE.equals(cond)) {
                    findViewById(R.id.tv_movies_up).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }

                if (Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(preferences.isShimmerHome())) {
                    moviesShimmer.setVisibility(View.GONE);
                }else {
                    moviesShimmer.setVisibility(View.VISIBLE);
                }
                break;

            // Series case mirrors the movies case with its own dot, text, label and shimmer.
            case "date_series":
                dateSeriesIcon.setImageResource(resId);
                if(Boolean.TRUE.equals(isEmpty)){
                    dateSeriesText.setText("");
                }else {
                    dateSeriesText.setText(PrefUtils.appendPref(preferences, "date_series", new StringBuilder().append(getString(R.string.app_name))));
                }

                if(Boolean.TRUE.equals(cond)) {
                    findViewById(R.id.tv_series_up).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }

                if (Boolean.TRUE.equals(isEmpty) || Boolean.FALSE.equals(preferences.isShimmerHome())) {
                    seriesShimmer.setVisibility(View.GONE);
                }else {
                    seriesShimmer.setVisibility(View.VISIBLE);
                }

                break;
        }

        // Runs at the end of every call, so onCreate and each refreshing onResume start three of
        // these tasks, one per section.
        new ChristmasStatsTask(this, 4).execute();
    }

    /**
     * Consumes two one-shot flags before super.onResume. refreshDates repaints all three sections
     * from the stored strings with labels updated; recreatePending rebuilds the activity. Each
     * flag is reset before its work so the next resume does not repeat it.
     */
    @Override
    public final void onResume() {
        if(Boolean.TRUE.equals(PlaybackState.refreshDates)){
            PlaybackState.refreshDates = Boolean.FALSE;

            updateDateView(preferences.getString("date_tv").isEmpty(), "date_tv",  true);
            updateDateView(preferences.getString("date_movies").isEmpty(), "date_movies",  true);
            updateDateView(preferences.getString("date_series").isEmpty(), "date_series",  true);
        }

        if(Boolean.TRUE.equals(PlaybackState.recreatePending)){
            PlaybackState.recreatePending = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    /**
     * Offline: hides the TV progress bar and shows a connection toast instead of loading. Online:
     * starts CatalogLoadTask2 with type 0, its result handled by ActivityCallback code 11.
     */
    public final void loadTvChannels() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this,true, getString(R.string.connection_not_available), 0);
        } else {
            new CatalogLoadTask2(this, new ActivityCallback(11, this),0).execute();
        }
    }

    /**
     * Same shape as loadTvChannels, with type 1 and SportsStatusCallback index 0.
     */
    public final void loadMovies() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this,true, getString(R.string.connection_not_available), 0);
        } else {
            new CatalogLoadTask2(this, new SportsStatusCallback(this, 0),1).execute();
        }
    }

    /**
     * Same shape again, with type 2 and SportsStatusCallback index 1.
     */
    public final void loadSeries() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this,true, getString(R.string.connection_not_available), 0);
        } else {
            new CatalogLoadTask2(this, new SportsStatusCallback(this, 1),2).execute();
        }
    }

    /**
     * True when a TV date is stored; otherwise shows the no-data dialog with
     * SportsNavigationCallback index 1 and returns false once the dialog is up.
     */
    public final boolean hasTvDate() {
        if(Boolean.FALSE.equals(preferences.getString("date_tv").isEmpty())){
            return true;
        }else {
            DialogHelper.showNoDataDialog(this, new SportsNavigationCallback(this,1));
            return false;
        }
    }

}
