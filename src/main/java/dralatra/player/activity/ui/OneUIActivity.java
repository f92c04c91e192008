/*
 * Drives a landscape home screen with three catalog sections (live TV, movies, series), each with
 * a date label, a status icon, a shimmer placeholder and a progress bar. onCreate binds the views
 * and reads SettingsStore. It then wires the menu click handlers, draws each section through
 * updateDateSection and starts a content load when a network is available. It also replays any
 * reload flags left in PlaybackState by restarting that section's progress animation, loads ads on
 * non-TV devices and shows the subscription expiry countdown. The refresh methods start
 * CatalogLoadTask2 for one section each, and onResume acts on the shared refreshDates and
 * recreatePending flags once each.
 */
package dralatra.player.activity.ui;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.CatalogLoadTask2;

import app.task2.ContentLoader;

import ads.AdLoadListener;

import database.DatabaseHelper;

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

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;

import ads.AdUnitLoader;
import ads.AdRequestParams;
import ads.AdRequestBuilder;
import ads.AdRequestHelper;
import bootstrap.ActivityBootstrap;
import dralatra.player.R;
import util.AppUtils;
import prefs.PrefUtils;
import logging.Logger2;
import permission.PermissionCallback;
import permission.PermissionManager;
import state.PlaybackState;
import data.ContentRepository;
import app.network.NetworkUtils;
import app.core.UpdateChecker;

import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.measurement.Z1_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.listeners.ActionRunnable;
import app.listeners.DispatchCallback;
import app.listeners.ActivityCallbackRouter;
import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;

import app.ui.handlers.OneUIClickListener;
import app.ui.handlers.OneUILongClickListener;
import app.ui.handlers.OneUICallback;
import app.ui.handlers.OneUIProgressRunnable;
import app.ui.handlers.ChristmasStatsTask;

/**
 * Extends b_2 and supplies its layout through Z(). The view and helper fields are only assigned in
 * onCreate, so updateDateSection, the refresh methods and ensureTvDateSet rely on onCreate having
 * run first.
 */
public class OneUIActivity extends b_2 {
    public TextView userNameView;
    public TextView movieDateView;
    public TextView seriesDateView;
    public TextView tvDateView;
    public ImageView tvDateIcon;
    public ImageView movieDateIcon;
    public ImageView seriesDateIcon;
    public TextView seriesLabelView;
    public TextView movieLabelView;
    public TextView tvLabelView;
    public ShimmerEffects tvShimmer;
    public ShimmerEffects moviesShimmer;
    public ShimmerEffects seriesShimmer;
    public ProgressBar tvProgressBar;
    public ProgressBar moviesProgressBar;
    public ProgressBar seriesProgressBar;
    public ProgressDialog progressDialog;

    public ContentRepository loader;

    /**
     * Per-section progress values, reset to 0 each time a reload flag restarts that section's
     * animation in onCreate.
     */
    public int tvProgress = 0;
    public int moviesProgress = 0;
    public int seriesProgress = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * One main-looper Handler per section, so each section's OneUIProgressRunnable is posted on
     * its own handler while still running on the UI thread, where it may touch views.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());

    public DatabaseHelper dataSource;
    public SettingsStore preferences;

    /**
     * Supplies the layout resource that backs this screen.
     */
    @Override
    public final int Z() {
        return R.layout.one_ui_screen;
    }

    /**
     * Draws the one section picked by key: "date_tv", "date_movies" or "date_series". Any other
     * key changes no views but still starts the stats task. When b is TRUE the section gets the
     * done icon, empty date text and a hidden shimmer. Otherwise it gets the pending icon and text
     * built by PrefUtils.appendPref from the key and the localized "today" string. A null b counts
     * as not TRUE.
     */
    public final void updateDateSection(Boolean b, String key, Boolean isAllVisible) {
        String text = "";
        int iconResId = R.drawable.ic_pending;
        switch (key) {
            case "date_tv"       -> {
                tvDateIcon.setImageResource(TRUE.equals(b) ? R.drawable.ic_done : iconResId);
                tvDateView.setText(TRUE.equals(b) ? text : PrefUtils.appendPref(preferences, "date_tv", new StringBuilder().append(getString(R.string.today))));

                // Only with isAllVisible TRUE does the TV section toggle its card, icon, loading
                // layout and init label together, visible when b is TRUE and gone otherwise. The
                // movies and series cases toggle just their native card.
                if (TRUE.equals(isAllVisible)) {
                    findViewById(R.id.card_native_tv).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.icon_tv).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.layout_loading_tv).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_data_inicializando).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);
                }

                // The shimmer shows only for a pending section. A null from isShimmerHome() is not
                // FALSE, so it leaves the shimmer visible.
                if (!TRUE.equals(b)) {
                    if (FALSE.equals(preferences.isShimmerHome())) {
                        tvShimmer.setVisibility(View.GONE);
                    } else tvShimmer.setVisibility(View.VISIBLE);
                } else tvShimmer.setVisibility(View.GONE);
            }
            case "date_movies"   -> {
                movieDateIcon.setImageResource(TRUE.equals(b) ? R.drawable.ic_done : iconResId);
                movieDateView.setText(TRUE.equals(b) ? text : PrefUtils.appendPref(preferences, "date_movies", new StringBuilder().append(getString(R.string.today))));

                if (TRUE.equals(isAllVisible))
                    findViewById(R.id.card_native_movies).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);

                if (!TRUE.equals(b)) {
                    if (FALSE.equals(preferences.isShimmerHome())) {
                        moviesShimmer.setVisibility(View.GONE);
                    } else moviesShimmer.setVisibility(View.VISIBLE);
                } else moviesShimmer.setVisibility(View.GONE);
            }
            case "date_series" -> {
                seriesDateIcon.setImageResource(TRUE.equals(b) ? R.drawable.ic_done : iconResId);
                seriesDateView.setText(TRUE.equals(b) ? text : PrefUtils.appendPref(preferences, "date_series", new StringBuilder().append(getString(R.string.today))));

                if (TRUE.equals(isAllVisible))
                    findViewById(R.id.card_native_series).setVisibility(TRUE.equals(b) ? View.VISIBLE : View.GONE);

                if (!TRUE.equals(b)) {
                    if (FALSE.equals(preferences.isShimmerHome())) {
                        seriesShimmer.setVisibility(View.GONE);
                    } else seriesShimmer.setVisibility(View.VISIBLE);
                } else seriesShimmer.setVisibility(View.GONE);
            }
        }

        // Runs after whichever case matched, so every call, including the three in onCreate and
        // the three in onResume, starts a new ChristmasStatsTask.
        new ChristmasStatsTask(this, 2).execute();
    }

    /**
     * Without a network it hides the TV progress bar and shows the no-internet toast. Otherwise it
     * starts CatalogLoadTask2 with section index 0 and an ActivityCallback2 bound to this
     * activity.
     */
    public final void refreshTvData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            tvProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, TRUE, getString(R.string.err_no_internet), 0);
        } else {
            new CatalogLoadTask2(this, new ActivityCallback2(9, this), 0).execute();
        }
    }

    /**
     * Same shape as refreshTvData, for section index 1 with an ActivityCallbackRouter callback.
     */
    public final void refreshMoviesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            moviesProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, TRUE, getString(R.string.err_no_internet), 0);
        } else {
            new CatalogLoadTask2(this, new ActivityCallbackRouter(12, this), 1).execute();
        }
    }

    /**
     * Same shape again, for section index 2 with an ActivityCallback callback.
     */
    public final void refreshSeriesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            seriesProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, TRUE, getString(R.string.err_no_internet), 0);
        } else {
            new CatalogLoadTask2(this, new ActivityCallback(9, this), 2).execute();
        }
    }
    /**
     * Returns true only when a "date_tv" value is stored. On an empty value it opens the
     * subscription dialog with a OneUICallback and returns false, so callers can stop there.
     */
    public final boolean ensureTvDateSet() {
        if (this.preferences.getString("date_tv").isEmpty()) {
            DialogHelper.showSubscriptionDialog(this, new OneUICallback(this, 1));
            return false;
        } else {
            return true;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // The screen is locked to landscape whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.main_root_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));
        // The settings store, database helper and repository are created here before any code
        // below reads them. dataSource is closed again in onDestroy.
        this.preferences = new SettingsStore(this, 7);
        this.dataSource = new DatabaseHelper(this);
        this.loader = new ContentRepository(this, 8);
        this.progressDialog = new ProgressDialog(this, TRUE);

        userNameView = findViewById(R.id.username_textview);
        tvDateView = findViewById(R.id.tv_date_textview);
        movieDateView = findViewById(R.id.movie_date_textview);
        seriesDateView = findViewById(R.id.series_date_textview);
        tvDateIcon = findViewById(R.id.tv_icon_imageview);
        movieDateIcon = findViewById(R.id.movie_icon_imageview);
        seriesDateIcon = findViewById(R.id.series_icon_imageview);
        movieLabelView = findViewById(R.id.older_textview);
        seriesLabelView = findViewById(R.id.newer_textview);
        tvLabelView = findViewById(R.id.favourite_textview);
        tvShimmer = findViewById(R.id.shimmer_tv);
        moviesShimmer = findViewById(R.id.shimmer_movies);
        seriesShimmer = findViewById(R.id.shimmer_series);
        tvProgressBar = findViewById(R.id.progressBar_tv);
        moviesProgressBar = findViewById(R.id.progressBar_movies);
        seriesProgressBar = findViewById(R.id.progressBar_series);

        // The downloads entry is hidden when downloads are off. Radio is hidden only when
        // isRadioEnabled() returns FALSE, so a null keeps it visible.
        if (!preferences.isDownload()) {
            findViewById(R.id.menu_option_downloads).setVisibility(View.GONE);
        }

        if (FALSE.equals(preferences.isRadioEnabled())) {
            findViewById(R.id.menu_option_radio).setVisibility(View.GONE);
        }

        ImageView statusIcon = findViewById(R.id.status_imageview);
        // The offline icon is set first, then the checks below may overwrite it. Wi-Fi takes
        // precedence over VPN, and VPN over mobile.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusIcon.setImageResource(R.drawable.ic_status_offline);
        }

        if (NetworkUtils.isWifiConnected(this)) {
            statusIcon.setImageResource(R.drawable.ic_status_wifi_calling);
        } else if (NetworkUtils.isVpnConnected(this)) {
            statusIcon.setImageResource(R.drawable.ic_status_vpn);
        } else if (NetworkUtils.isMobileConnected(this)) {
            statusIcon.setImageResource(R.drawable.ic_status_online);
        }

        TextView dateText = findViewById(R.id.date_textview);
        try {
            // This pattern (weekday, day, short month, year) has no explicit locale, so names
            // follow the device default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            dateText.setText(dateFormat.format(Calendar.getInstance().getTime()));
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }

        // Blankness is tested on the trimmed share link, but the untrimmed value is displayed. A
        // blank value shows an empty string.
        userNameView.setText(!preferences.getShareLink().trim().isEmpty() ? preferences.getShareLink() : "");

        // Each menu entry and section card gets a OneUIClickListener whose integer selects the
        // action for that view. The three cards also get long-click listeners numbered 0 to 2.
        findViewById(R.id.menu_option_catch_up).setOnClickListener(new OneUIClickListener(this, 5));
        findViewById(R.id.menu_option_downloads).setOnClickListener(new OneUIClickListener(this, 9));
        findViewById(R.id.menu_option_languages).setOnClickListener(new OneUIClickListener(this, 10));
        findViewById(R.id.menu_option_player).setOnClickListener(new OneUIClickListener(this, 11));
        findViewById(R.id.menu_option_settings).setOnClickListener(new OneUIClickListener(this, 12));
        findViewById(R.id.tv_card_layout).setOnClickListener(new OneUIClickListener(this, 13));
        findViewById(R.id.movie_card_layout).setOnClickListener(new OneUIClickListener(this, 14));
        findViewById(R.id.series_card_layout).setOnClickListener(new OneUIClickListener(this, 0));
        findViewById(2131428320).setOnClickListener(new OneUIClickListener(this, 1));
        findViewById(2131428323).setOnClickListener(new OneUIClickListener(this, 2));
        findViewById(R.id.menu_option_settings_advance).setOnClickListener(new OneUIClickListener(this, 7));
        findViewById(R.id.menu_option_radio).setOnClickListener(new OneUIClickListener(this, 8));
        findViewById(2131428002).setOnClickListener(new OneUIClickListener(this, 3));
        findViewById(R.id.menu_option_favourite).setOnClickListener(new OneUIClickListener(this, 4));
        findViewById(R.id.menu_option_history).setOnClickListener(new OneUIClickListener(this, 6));

        findViewById(R.id.tv_card_layout).setOnLongClickListener(new OneUILongClickListener(this, 0));
        findViewById(R.id.movie_card_layout).setOnLongClickListener(new OneUILongClickListener(this, 1));
        findViewById(R.id.series_card_layout).setOnLongClickListener(new OneUILongClickListener(this, 2));

        // Initial draw of all three sections with isAllVisible TRUE. The TV flag comes from
        // PrefUtils.hasDate, while movies and series pass whether their stored date string is
        // empty.
        updateDateSection(PrefUtils.hasDate(preferences, "date_tv"), "date_tv", TRUE);
        updateDateSection(preferences.getString("date_movies").isEmpty(), "date_movies", TRUE);
        updateDateSection(preferences.getString("date_series").isEmpty(), "date_series", TRUE);

        // The content load starts only when online. It sends the server URL plus credentials built
        // by AppUtils.encodeCredentials from the decrypted username and password, and hands the
        // result to a DispatchCallback bound to this activity.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(new DispatchCallback(10,this), preferences.getServerUrl(),
                    AppUtils.encodeCredentials(preferences.getDecryptedUsername(),
                            preferences.getDecryptedPassword())).execute();
        }

        // A pending reload flag restarts the progress animation of its section
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", TRUE)) {
            try {
                // The flag is cleared before anything else, so the animation restarts once per
                // flag set. The bar is reset to 0 and the TV views shown before the first tick is
                // posted 10 ms later.
                PlaybackState.tvReloadFlag = "0";
                tvProgressBar.setVisibility(View.VISIBLE);
                tvProgress = 0;
                tvProgressBar.setProgress(tvProgress);

                findViewById(R.id.card_native_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.icon_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_loading_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_data_inicializando).setVisibility(View.VISIBLE);

                tvHandler.postDelayed(new OneUIProgressRunnable(this,2), 10);
            } catch (Exception ignored) {
                Random random = AppUtils.random;
            }
        }

        // Movies counterpart of the TV reload above. It shows only the native card and posts
        // runnable code 3.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", TRUE)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                moviesProgressBar.setVisibility(View.VISIBLE);
                moviesProgress = 0;
                moviesProgressBar.setProgress(moviesProgress);
                findViewById(R.id.card_native_movies).setVisibility(View.VISIBLE);

                moviesHandler.postDelayed(new OneUIProgressRunnable(this,3), 10);
            } catch (Exception ignored) {
                Random random = AppUtils.random;
            }
        }

        // Series counterpart, showing its native card and posting runnable code 4.
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", TRUE)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                seriesProgressBar.setVisibility(View.VISIBLE);
                seriesProgress = 0;
                seriesProgressBar.setProgress(seriesProgress);
                findViewById(R.id.card_native_series).setVisibility(View.VISIBLE);

                seriesHandler.postDelayed(new OneUIProgressRunnable(this,4), 10);
            } catch (Exception ignored) {
                Random random = AppUtils.random;
            }
        }

        // ActionRunnable runs 600 ms later on the main thread, after all the setup above has
        // finished.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(15, this), 600);

        // TV boxes skip both the update check and all ad loading.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            // The interstitial unit is requested if any one of the five interstitial flags is set.
            if (PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries
                    || PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer) {
                lc.a(getApplicationContext(), PlaybackState.interstitialAdUnitId, new AdRequestParams(new AdRequestBuilder(15)), new AdLoadListener());
            }
            // When npaEnabled is TRUE, the secondary unit is loaded with an extras bundle mapping
            // "npa" to "1".
            if (TRUE.equals(PlaybackState.npaEnabled)) {
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(PrefUtils.bundleOf("npa", "1"));
                AdUnitLoader.load(getApplicationContext(), PlaybackState.secondaryAdUnitId, new AdRequestParams(builder), new AdRequestHelper());
            }
        }

        // The welcome title and expiry countdown are shown only for a logged-in user.
        if (preferences.isLoggedIn()) {
            TextView appTitleTextView = findViewById(R.id.textview_app_title);
            String userLabel = AppUtils.getWelcomeText(this) + "\uD83C\uDF9F " + preferences.getAnyName();
            appTitleTextView.setText(userLabel);

            SettingsStore store = this.preferences;
            // With a store present, the raw exp_date value (defaulting to "0") and the target
            // pattern go to Z1_2.i. Without a store, expirationDate stays null.
            String expirationDate = store != null
                    ? Z1_2.i(((SharedPreferences) store.preferences).getString("exp_date", "0"), "dd MMMM yyyy HH:mm")
                    : null;
            TextView expiredDateTextView = findViewById(R.id.expired_date_textview);

            // Returning here also skips the permission request, the back-press callback and the
            // TV-box focus further down.
            if (expirationDate == null) {
                expiredDateTextView.setText("Data não disponível");
                return;
            } else {
                try {
                    // Parsing uses the pt-BR locale, so month names in the string must be
                    // Portuguese.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", new Locale("pt", "BR"));
                    Date data = dateFormat.parse(expirationDate);
                    Date currentDate = new Date();

                    // difference is the milliseconds left until expiry. TimeUnit.convert
                    // truncates, so 3 days 5 h 10 min 40 s gives days 3, hours 5 and minutes 10.
                    // The % 24 and % 60 keep only the part beyond whole days and whole hours.
                    long difference = data.getTime() - currentDate.getTime();
                    long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    long hours = TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS) % 24;
                    long minutes = TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS) % 60;
                    String message;

                    // Java's % keeps the sign, so for a past date hours and minutes come out
                    // negative before 24 and 60 are added. For example, −90 minutes gives days 0,
                    // hours −1 then 23, and minutes −30 then 30.
                    if (difference < 0) {
                        hours += 24;
                        minutes += 60;
                        message = "\uD83D\uDE31 Venceu há " + Math.abs(days) + " dia(s), " + hours + " hora(s) e " + minutes + " minuto(s) ❌";
                    } else if (days == 0 && hours == 0 && minutes == 0) {
                        message = "\uD83D\uDE28 Agora! \uD83E\uDD76";
                    } else if (days == 0) {
                        message = "Hoje em " + hours + " hora(s) e " + minutes + " minuto(s) \uD83D\uDEA8⚠\uFE0F";
                    } else if (days == 1) {
                        message = "\uD83D\uDC40 Amanhã em " + hours + "h" + minutes;
                    } else if (days < 7) {
                        message = " em " + days + " dias ⭐";
                    } else if (days < 30) {
                        long weeks = days / 7;
                        message = "em " + weeks + " semanas ⭐ ";
                    } else if (days < 365) {
                        long months = days / 30;
                        message = " em " + months + " meses \uD83D\uDE0E";
                    } else {
                        long years = days / 365;
                        message = "em " + years + " anos \uD83D\uDD25 ";
                    }

                    expiredDateTextView.setText("\uD83D\uDDD3 " + getString(R.string.data_assinatura) + "\uD83D\uDC49 " + message);

                } catch (ParseException e) {
                    e.printStackTrace();
                    Logger2.error("ParseException", "Erro ao converter a data: " + expirationDate, e);
                    expiredDateTextView.setText("Data inválida");
                }
            }
        }

        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        // Registering with this activity as the lifecycle owner ties the back callback to the
        // activity's lifecycle, so it is removed when the activity is destroyed.
        x_2 callback = new x_2(this, 24);
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // On TV boxes the TV card takes initial focus so D-pad navigation starts there.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.tv_card_layout).requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            dataSource.close();
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            DialogHelper.showAuthDialog(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // refreshDates is reset before the three sections are redrawn, so one request redraws them
        // once. Unlike onCreate, the TV section here also uses an emptiness check.
        if (TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = FALSE;
            updateDateSection(preferences.getString("date_tv").isEmpty(), "date_tv", TRUE);
            updateDateSection(preferences.getString("date_movies").isEmpty(), "date_movies", TRUE);
            updateDateSection(preferences.getString("date_series").isEmpty(), "date_series", TRUE);
        }
        
        // The flag is cleared before recreate(), so the recreated activity's onResume does not
        // recreate it again.
        if (TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = FALSE;
            recreate();
        }
        super.onResume();
    }
}
