/*
 * Builds a landscape home screen that shows the current date, a network-quality icon, navigation
 * buttons and three catalog sections (live TV, movies, series), each with an icon, text, optional
 * shimmer placeholder and progress bar. onCreate looks up views, attaches click handlers, fills
 * each section through updateDateSection and starts a content fetch when online. For each category
 * whose PlaybackState reload flag is "1", it clears the flag, resets that category's progress bar
 * and posts a HalloweenProgressTask. loadTvData, loadMoviesData and loadSeriesData each start a
 * CatalogLoadTask2 with their own callback object. onResume consumes PlaybackState flags to
 * refresh the sections or recreate the screen, and onDestroy closes the database helper.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.CatalogLoadTask2;

import app.task2.ContentLoader;

import ads.AdRequestHelper;
import ads.AdLoadListener;

import ads.AdRequestBuilder;

import ads.AdRequestParams;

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
import android.widget.Toast;

import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;

import com.google.android.gms.internal.ads.lc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import bootstrap.ActivityBootstrap;

import dralatra.player.R;

import ads.AdUnitLoader;

import data.ContentRepository;
import app.network.NetworkUtils;
import app.core.UpdateChecker;

import permission.PermissionCallback;
import permission.PermissionManager;

import prefs.PrefUtils;

import state.PlaybackState;

import util.AppUtils;

import app.listeners.ActivityCallbackRouter;
import app.listeners.ActivityCallback;
import app.listeners.DispatchCallback;
import app.listeners.ActionRunnable;
import app.listeners.ActivityCallback2;

import app.ui.handlers.ChristmasStatsTask;
import app.ui.handlers.HalloweenClickListener;
import app.ui.handlers.HalloweenCallbacks;
import app.ui.handlers.HalloweenLongClickListener;
import app.ui.handlers.HalloweenProgressTask;

/**
 * Each listener, callback and task created in this class receives this activity instance as a
 * constructor argument.
 */
public class HalloweenActivity extends b_2 {

    public SettingsStore settings;
    public DatabaseHelper database;
    public ContentRepository loader;
    public ProgressDialog progressDialog;
    public ImageView moviesDateIcon, seriesDateIcon, tvDateIcon;
    public TextView moviesDateText, seriesDateText, tvDateText, titleText, labelOne, labelTwo, labelThree;
    /**
     * Starting value written to a category's progress counter and bar when its reload begins.
     */
    public static final int INIT_FLAG = 0;

    public ShimmerEffects tvShimmer, moviesShimmer;
    public ProgressBar tvProgress, moviesProgress;

    /**
     * There is one main-looper handler per category, so each category's progress task is posted
     * through its own handler and runs on the UI thread.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-category progress counters, reset to INIT_FLAG just before the matching progress task is
     * posted.
     */
    public int tvProgressCount = 0, moviesProgressCount = 0;

    public ShimmerEffects seriesShimmer;
    public ProgressBar seriesProgress;
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    public int seriesProgressCount = 0;

    @Override
    public final int Z() {
        return R.layout.activity_halloween;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        // Orientation is fixed to landscape before any views are looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.backgroundImage)
                .setBackgroundResource(AppUtils.getBackgroundResource(this));

        // These helpers are created before the view setup below because updateDateSection, called
        // later in this method, reads settings.
        settings = new SettingsStore(this, 7);
        database = new DatabaseHelper(this);
        loader = new ContentRepository(this, 8);
        progressDialog = new ProgressDialog(this, true);

        titleText = findViewById(R.id.title_text);

        tvDateText = findViewById(R.id.tv_date_tv);
        moviesDateText = findViewById(R.id.movies_date_tv);
        seriesDateText = findViewById(R.id.series_date_tv);

        tvDateIcon = findViewById(R.id.tv_date_icon);
        moviesDateIcon = findViewById(R.id.movies_date_icon);
        seriesDateIcon = findViewById(R.id.series_date_icon);

        labelOne = findViewById(R.id.label_one);
        labelTwo = findViewById(R.id.label_two);
        labelThree = findViewById(R.id.label_three);

        tvShimmer = findViewById(R.id.shimmer_view_container_tv);

        moviesShimmer = findViewById(R.id.shimmer_view_container_movies);
        seriesShimmer  = findViewById(R.id.shimmer_view_container_series);

        tvProgress = findViewById(R.id.progressBar_tv);
        moviesProgress = findViewById(R.id.progressBar_movies);
        seriesProgress = findViewById(R.id.progressBar_series);

        ImageView imgNetworkState = findViewById(R.id.img_network_state);
        // The quality checks run from best to worst after the availability check; if the network
        // is up but none of the three levels match, the icon keeps whatever the layout set.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            imgNetworkState.setImageResource(R.drawable.ic_net_bad);
        } else if (NetworkUtils.isNetworkExcellent(this)) {
            imgNetworkState.setImageResource(R.drawable.ic_net_excellent);
        } else if (NetworkUtils.isNetworkAverage(this)) {
            imgNetworkState.setImageResource(R.drawable.ic_net_average);
        } else if (NetworkUtils.isNetworkWeak(this)) {
            imgNetworkState.setImageResource(R.drawable.ic_net_weak);
        }

        TextView currentDate = findViewById(R.id.tv_date);
        // Formats today's date in the default locale as day name, day, month name and year; on any
        // exception the date view keeps its layout text.
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            String todayDate = sdf.format(cal.getTime());
            currentDate.setText(todayDate);
        } catch (Exception e) {
            Random ignored = AppUtils.random;
        }
        // A share link that is blank after trimming, such as "   ", gives an empty title; any
        // other link is shown untrimmed, as stored.
        titleText.setText(settings.getShareLink().trim().isEmpty() ? "" : settings.getShareLink());

        // The downloads entry is hidden only when downloads are off; the radio check hides live TV
        // only on an explicit FALSE, so a null setting keeps it visible.
        if (!settings.isDownload()) {
            findViewById(R.id.downloads).setVisibility(View.GONE);
        }
        if (Boolean.FALSE.equals(settings.isRadioEnabled())) {
            findViewById(R.id.livetv).setVisibility(View.GONE);
        }

        // Every click listener is the same class, told apart by the integer passed with this
        // activity; the three catalog tiles also get long-click listeners.
        findViewById(R.id.search).setOnClickListener(new HalloweenClickListener(this, 0));
        findViewById(R.id.downloads).setOnClickListener(new HalloweenClickListener(this, 8));
        findViewById(R.id.settings).setOnClickListener(new HalloweenClickListener(this, 9));
        findViewById(R.id.multi).setOnClickListener(new HalloweenClickListener(this, 10));
        findViewById(R.id.favourite).setOnClickListener(new HalloweenClickListener(this, 11));
        findViewById(R.id.tv_channels).setOnClickListener(new HalloweenClickListener(this, 12));
        findViewById(R.id.tv_movie).setOnClickListener(new HalloweenClickListener(this, 13));
        findViewById(R.id.tv_series).setOnClickListener(new HalloweenClickListener(this, 14));
        findViewById(R.id.tv_date_live).setOnClickListener(new HalloweenClickListener(this, 1));
        findViewById(R.id.tv_date_movies).setOnClickListener(new HalloweenClickListener(this, 2));
        findViewById(R.id.about_us).setOnClickListener(new HalloweenClickListener(this, 6));
        findViewById(R.id.livetv).setOnClickListener(new HalloweenClickListener(this, 7));
        findViewById(R.id.btn_improve).setOnClickListener(new HalloweenClickListener(this, 3));
        findViewById(R.id.btn_preview).setOnClickListener(new HalloweenClickListener(this, 4));
        findViewById(R.id.btn_privacy_policy).setOnClickListener(new HalloweenClickListener(this, 5));
        findViewById(R.id.tv_channels).setOnLongClickListener(new HalloweenLongClickListener(this, 0));
        findViewById(R.id.tv_movie).setOnLongClickListener(new HalloweenLongClickListener(this, 1));
        findViewById(R.id.tv_series).setOnLongClickListener(new HalloweenLongClickListener(this, 2));

        // The first argument becomes the date flag. Live TV computes it through PrefUtils.hasDate,
        // while movies and series pass whether their stored value is empty. All three calls pass
        // true, so the section containers are toggled as well.
        updateDateSection(PrefUtils.hasDate(settings, "date_tv"),
                "date_tv", true);
        updateDateSection(settings.getString("date_movies").isEmpty(),
                "date_movies", true);
        updateDateSection(settings.getString("date_series").isEmpty(),
                "date_series", true);

        // The content fetch runs only when online, using the stored server URL and credentials
        // encoded from the decrypted username and password.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(
                    new ActivityCallbackRouter(11, this),
                    settings.getServerUrl(),
                    AppUtils.encodeCredentials(settings.getDecryptedUsername(), settings.getDecryptedPassword())
            ).execute();
        }

        // The flag is reset to "0" before the progress work starts, so each setting of the flag
        // triggers one reload. The four TV containers are forced visible regardless of what
        // updateDateSection set above.
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", true)) {
            try {
                PlaybackState.tvReloadFlag = "0";
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressCount = INIT_FLAG;
                tvProgress.setProgress(INIT_FLAG);
                findViewById(R.id.tv_date_section).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_date_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_date_header).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_date_footer).setVisibility(View.VISIBLE);
                // Starts the progress task 10 ms later on the TV handler.
                tvHandler.postDelayed(new HalloweenProgressTask(this, 2), 10L);
            } catch (Exception e) {
                Random ignored = AppUtils.random;
            }
        }

        // Movies use the same one-shot reload as live TV, but only the movies section container is
        // shown and the task goes to moviesHandler.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressCount = INIT_FLAG;
                moviesProgress.setProgress(INIT_FLAG);
                findViewById(R.id.movies_date_section).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new HalloweenProgressTask(this, 3), 10L);
            } catch (Exception e) {
                Random ignored = AppUtils.random;
            }
        }
        // Series follow the movies pattern with their own flag, counter, bar and handler.
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressCount = INIT_FLAG;
                seriesProgress.setProgress(INIT_FLAG);
                findViewById(R.id.series_date_section).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new HalloweenProgressTask(this, 4), 10L);
            } catch (Exception e) {
                Random ignored = AppUtils.random;
            }
        }

        // Schedules a follow-up action on the main thread 600 ms after this point.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(14, this), 600L);

        // Update checks and ad preloading are skipped on TV boxes.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();
            // A single interstitial preload is requested if any of the five interstitial flags is
            // set.
            if (PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies
                    || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes
                    || PlaybackState.isInterstitialPlayer) {
                Context applicationContext = getApplicationContext();
                AdRequestBuilder builder = new AdRequestBuilder(15);
                AdRequestParams request = new AdRequestParams(builder);
                lc.a(applicationContext, PlaybackState.interstitialAdUnitId, request, new AdLoadListener());
            }
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Context applicationContext = getApplicationContext();
                // Request non-personalized ads
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                // The extras bundle is attached to the builder before the request params are built
                // from it, so the secondary unit's request carries npa set to "1".
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdRequestParams request = new AdRequestParams(builder);
                AdUnitLoader.load(applicationContext, PlaybackState.secondaryAdUnitId, request, new AdRequestHelper());
            }
        }

        // The permission request runs on every create, after the ad setup.
        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        x_2 callback = new x_2(this, 22);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // On TV boxes, focus starts on the live TV tile so the remote's directional keys have a
        // starting point.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.tv_channels).requestFocus();
        }

    }

    /**
     * Updates one section chosen by id: "date_tv", "date_movies" or "date_series"; any other id
     * changes no view but still starts the stats task. A true date shows the ok icon and empty
     * text, while false or null shows the add icon and text built by PrefUtils.appendPref from the
     * localized "no" string, the settings and the id. The section flag decides whether the
     * containers are also shown or hidden, and every call in this class passes true.
     */
    public final void updateDateSection(Boolean date, String id, Boolean section) {
        switch (id) {
            case "date_tv":
                tvDateIcon.setImageResource(
                        Boolean.TRUE.equals(date) ? R.drawable.ic_add_ok : R.drawable.ic_add);
                tvDateText.setText(Boolean.TRUE.equals(date)
                        ? "" : PrefUtils.appendPref(settings, id, new StringBuilder().append(getString(R.string.no))));
                // All four TV containers follow the date flag together: visible when it is true,
                // gone otherwise.
                if (Boolean.TRUE.equals(section)) {
                    findViewById(R.id.tv_date_section).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                    findViewById(R.id.tv_date_divider).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                    findViewById(R.id.tv_date_header).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                    findViewById(R.id.tv_date_footer).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                }
                // The shimmer placeholder appears only when date is not true and the shimmer
                // setting is not an explicit FALSE, so a null setting counts as enabled; a true
                // date always hides it.
                if (!Boolean.TRUE.equals(date)) {
                    if (!Boolean.FALSE.equals(settings.isShimmerHome())) {
                        tvShimmer.setVisibility(View.VISIBLE);
                    } else {
                        tvShimmer.setVisibility(View.GONE);
                    }
                } else {
                    tvShimmer.setVisibility(View.GONE);
                }
                break;
            case "date_movies":
                moviesDateIcon.setImageResource(
                        Boolean.TRUE.equals(date) ? R.drawable.ic_add_ok : R.drawable.ic_add);
                moviesDateText.setText(
                        Boolean.TRUE.equals(date) ? "" : PrefUtils.appendPref(settings, id, new StringBuilder().append(getString(R.string.no))));
                if (Boolean.TRUE.equals(section)) {
                    findViewById(R.id.movies_date_section).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                }
                if (!Boolean.TRUE.equals(date)) {
                    if (!Boolean.FALSE.equals(settings.isShimmerHome())) {
                        moviesShimmer.setVisibility(View.VISIBLE);
                    } else {
                        moviesShimmer.setVisibility(View.GONE);
                    }
                } else {
                    moviesShimmer.setVisibility(View.GONE);
                }
                break;
            case "date_series":
                seriesDateIcon.setImageResource(
                        Boolean.TRUE.equals(date) ? R.drawable.ic_add_ok : R.drawable.ic_add);
                seriesDateText.setText(
                        Boolean.TRUE.equals(date) ? "" : PrefUtils.appendPref(settings, id, new StringBuilder().append(getString(R.string.no))));
                if (Boolean.TRUE.equals(section)) {
                    findViewById(R.id.series_date_section).setVisibility(
                            (Boolean.TRUE.equals(date) ?
                                    View.VISIBLE : View.GONE));
                }
                if (!Boolean.TRUE.equals(date)) {
                    if (!Boolean.FALSE.equals(settings.isShimmerHome())) {
                        seriesShimmer.setVisibility(View.VISIBLE);
                    } else {
                        seriesShimmer.setVisibility(View.GONE);
                    }
                } else {
                    seriesShimmer.setVisibility(View.GONE);
                }
                break;
        }
        // Runs after every call, including unknown ids, so each full refresh from onCreate or
        // onResume starts this task three times.
        new ChristmasStatsTask(this, 1).execute();
    }

    /**
     * When offline, hides the TV progress bar and builds a not-connected toast through Toasty
     * instead of starting a load.
     */
    public final void loadTvData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_net_not_connected), Toast.LENGTH_SHORT);
        } else {
            // Each category passes its own callback type and a distinct last argument: 0 for TV, 1
            // for movies and 2 for series.
            new CatalogLoadTask2(this, new ActivityCallback(8, this), 0).execute();
        }
    }

    /**
     * Uses the same offline handling as loadTvData, with the movies progress bar.
     */
    public final void loadMoviesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_net_not_connected), Toast.LENGTH_SHORT);
        } else {
            new CatalogLoadTask2(this, new DispatchCallback(8, this), 1).execute();
        }
    }

    /**
     * Uses the same offline handling as loadTvData, with the series progress bar.
     */
    public final void loadSeriesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_net_not_connected), Toast.LENGTH_SHORT);
        } else {
            new CatalogLoadTask2(this, new ActivityCallback2(7, this), 2).execute();
        }
    }

    /**
     * Returns true as soon as a TV date is stored; for an empty value it opens the subscription
     * dialog and then returns false.
     */
    public final boolean hasTvDateSet() {
        if (!settings.getString("date_tv").isEmpty()) {
            return true;
        }
        DialogHelper.showSubscriptionDialog(this, new HalloweenCallbacks(this, 1));
        return false;
    }

    @Override
    public final void onResume() {
        // refreshDates is cleared before the refresh, so the three sections are recomputed once
        // per request; here every section, TV included, uses isEmpty on its stored value.
        if (Boolean.TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = false;
            updateDateSection(settings.getString("date_tv").isEmpty(),
                    "date_tv", true);
            updateDateSection(settings.getString("date_movies").isEmpty(),
                    "date_movies", true);
            updateDateSection(settings.getString("date_series").isEmpty(),
                    "date_series", true);
        }
        // recreatePending is cleared before recreate(); without this, the new instance's onResume
        // would still see the static flag set and recreate again.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            recreate();
        }
        // super.onResume runs last, after any refresh or recreate request.
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Closes the database helper before the superclass teardown; an exception while closing is
        // swallowed, so destruction still completes.
        try {
            database.close();
        } catch (Exception e) {
            Random ignored = AppUtils.random;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showAuthDialog(this);
                return true; // Handled the back key
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
