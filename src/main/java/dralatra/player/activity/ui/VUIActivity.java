/*
 * Runs a landscape home screen with three catalog cards, one each for live TV, movies and series.
 * It fills the header with a network-type icon, today's date, a share link and, for logged-in
 * users, a countdown to the account's expiry. Each card's icon, label, shimmer and separators
 * depend on whether its date_tv, date_movies or date_series setting is empty, and updateDateLabel
 * keeps them in step. Static PlaybackState values act as one-shot flags: onCreate and onResume
 * reset each flag to its idle value before acting on it. onCreate must assign appSettings and
 * every view field before the first updateDateLabel call, because that method dereferences them.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.CatalogLoadTask2;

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
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;

import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.measurement.Z1_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import dralatra.player.R;

import app.task2.ContentLoader;

import app.ui.handlers.ChristmasStatsTask;

import data.ContentRepository;
import app.network.NetworkUtils;
import app.core.UpdateChecker;

import prefs.PrefUtils;

import app.listeners.ActivityCallbackRouter;
import app.listeners.ActionRunnable;
import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;
import app.listeners.DispatchCallback;

import app.ui.handlers.VuiMenuClickListener;
import app.ui.handlers.VuiProgressRunnable;
import app.ui.handlers.VuiSignInCallback;
import app.ui.handlers.VuiLongClickListener;

import state.PlaybackState;

import ads.AdRequestParams;

import ads.AdRequestBuilder;

import ads.AdUnitLoader;

import ads.AdRequestHelper;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import logging.Logger2;

import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * The catalog-load methods and checkLiveTvLoaded are public so that the listener and callback
 * objects built with this activity can call them.
 */
public class VUIActivity extends b_2 {

    /**
     * The three handlers are bound to the main looper. The delayed progress runnables posted in
     * onCreate therefore run on the UI thread and may touch the progress bars.
     */
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public static final int ZERO_VALUE = 0;
    public TextView titleText, statusText1, statusText2, statusText3, moviesDateLabel, seriesDateLabel, tvDateLabel;
    public ImageView seriesDateIcon, moviesDateIcon, tvDateIcon;
    public ProgressBar moviesProgress, seriesProgress, tvProgress;
    /**
     * The counters are reset to 0 in onCreate, together with setProgress(0), just before the
     * matching progress runnable is posted.
     */
    public int moviesProgressCount = ZERO_VALUE, seriesProgressCount = ZERO_VALUE, tvProgressCount = ZERO_VALUE;
    public ProgressDialog loadingDialog;
    public SettingsStore appSettings;
    /**
     * This helper is closed in onDestroy, so it must not be used once the activity has been
     * destroyed.
     */
    public DatabaseHelper asyncLoader;
    public ShimmerEffects tvShimmer, moviesShimmer, seriesShimmer;
    public ContentRepository loader;

    /**
     * Refreshes one card from its settings key. isBlank chooses the empty-state icon and label,
     * isHome lets the card's separators or section show, and the shimmer shows only when the card
     * is not blank. A key that matches no case leaves the views unchanged, but the stats task at
     * the end still runs. A null key throws NullPointerException, because Java's switch on a
     * String dereferences it.
     */
    public final void updateDateLabel(Boolean isBlank, String key, Boolean isHome) {
        switch (key) {
            case "date_tv" :
                // Boolean.TRUE.equals treats a null isBlank as false, so a null value draws the
                // filled (non-blank) state.
                tvDateIcon.setImageResource(Boolean.TRUE.equals(isBlank) ? R.drawable.ic_male_female : R.drawable.ic_male_female_change);
                // A non-blank label is built by starting from the btn_change string and letting
                // PrefUtils.appendPref add the stored value for this key. A blank card gets empty
                // text.
                tvDateLabel.setText(Boolean.TRUE.equals(isBlank) ? "" : PrefUtils.appendPref(appSettings, key, new StringBuilder().append(getString(R.string.btn_change))));
                // The separators are touched only when isHome is TRUE. They become VISIBLE when
                // the card is blank and GONE when it has a value.
                if (Boolean.TRUE.equals(isHome)) {
                    findViewById(R.id.separator_first_row1).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.separator_first_row2).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.separator_second_row).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.separator_second_row2).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                }
                // Only an explicit FALSE from isShimmerHome hides the shimmer. A null result
                // counts as enabled, so a non-blank card then shows its shimmer.
                if (Boolean.TRUE.equals(isBlank) || Boolean.FALSE.equals(appSettings.isShimmerHome())) {
                    tvShimmer.setVisibility(View.GONE);
                } else {
                    tvShimmer.setVisibility(View.VISIBLE);
                }
                break;
            case "date_movies" :
                moviesDateIcon.setImageResource(Boolean.TRUE.equals(isBlank) ? R.drawable.ic_male_female : R.drawable.ic_male_female_change);
                moviesDateLabel.setText(Boolean.TRUE.equals(isBlank) ? "" : PrefUtils.appendPref(appSettings, key, new StringBuilder().append(getString(R.string.btn_change))));
                if (Boolean.TRUE.equals(isHome)) {
                    findViewById(R.id.movie_section).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                }
                if (Boolean.TRUE.equals(isBlank) || Boolean.FALSE.equals(appSettings.isShimmerHome())) {
                    moviesShimmer.setVisibility(View.GONE);
                } else {
                    moviesShimmer.setVisibility(View.VISIBLE);
                }
                break;
            case "date_series" :
                seriesDateIcon.setImageResource(Boolean.TRUE.equals(isBlank) ? R.drawable.ic_male_female : R.drawable.ic_male_female_change);
                seriesDateLabel.setText(Boolean.TRUE.equals(isBlank) ? "" : PrefUtils.appendPref(appSettings, key, new StringBuilder().append(getString(R.string.btn_change))));
                if (Boolean.TRUE.equals(isHome)) {
                    findViewById(R.id.series_section).setVisibility(Boolean.TRUE.equals(isBlank) ? View.VISIBLE : View.GONE);
                }
                if (Boolean.TRUE.equals(isBlank) || Boolean.FALSE.equals(appSettings.isShimmerHome())) {
                    seriesShimmer.setVisibility(View.GONE);
                } else {
                    seriesShimmer.setVisibility(View.VISIBLE);
                }
                break;
        }

        // This task is started on every call, including for an unmatched key. onCreate calls
        // updateDateLabel three times, so three tasks start there.
        new ChristmasStatsTask(this, 5).execute();
    }

    /**
     * The int passed to CatalogLoadTask2 picks the catalog: 0 here (live TV), 1 for movies and 2 for series.
     * When offline, this only hides the bar and shows a toast, with no retry.
     */
    public final void updateLiveTv() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new CatalogLoadTask2(this, new ActivityCallback(12, this), 0).execute();
        } else {
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_listitem), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Works like updateLiveTv, but requests catalog 1 through a DispatchCallback.
     */
    public final void updateMovies() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new CatalogLoadTask2(this, new DispatchCallback(12, this), 1).execute();
        } else {
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_listitem), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Works like updateLiveTv, but requests catalog 2 through an ActivityCallback2.
     */
    public final void updateSeries() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new CatalogLoadTask2(this, new ActivityCallback2(12, this), 2).execute();
        } else {
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_listitem), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Acts as a gate. When date_tv is empty it opens the subscription dialog with a
     * VuiSignInCallback and returns false. It returns true only when the setting has a value.
     */
    public final boolean checkLiveTvLoaded() {
        if (appSettings.getString("date_tv").isEmpty()) {
            DialogHelper.showSubscriptionDialog(this, new VuiSignInCallback(this, 0));
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // The activity locks itself to landscape before the theme, locale and screen setup run.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.lv_main).setBackgroundResource(AppUtils.getBackgroundResource(this));
        // The settings store, database helper, repository and progress dialog are created before
        // any view lookups. Everything after this point reads appSettings.
        this.appSettings = new SettingsStore(this, 7);
        this.asyncLoader = new DatabaseHelper(this);
        this.loader = new ContentRepository(this, 8);
        this.loadingDialog = new ProgressDialog(this, Boolean.TRUE);

        titleText = findViewById(R.id.movie_title);
        tvDateLabel = findViewById(R.id.movie_title_menu);
        moviesDateLabel = findViewById(R.id.movie_title_menu2);
        seriesDateLabel = findViewById(R.id.movie_title_menu3);
        tvDateIcon = findViewById(R.id.btn_menu);
        moviesDateIcon = findViewById(R.id.btn_menu2);
        seriesDateIcon = findViewById(R.id.btn_menu3);
        statusText1 = findViewById(R.id.movie_title_1st_line);
        statusText2 = findViewById(R.id.movie_title_2st_line);
        statusText3 = findViewById(R.id.movie_title_3st_line);
        tvShimmer = findViewById(R.id.shimmer_view_container_tv);
        moviesShimmer = findViewById(R.id.shimmer_view_container_movie);
        seriesShimmer = findViewById(R.id.shimmer_view_container_series);
        moviesProgress = findViewById(R.id.movies_progressBar);
        seriesProgress = findViewById(R.id.series_progressBar);
        tvProgress = findViewById(R.id.tv_progressBar);

        ImageView netCheck = findViewById(R.id.net_check);

        // The icon is chosen in priority order: offline, then Wi-Fi, then mobile, then Ethernet.
        // If the device is online but none of the three checks match, the icon keeps its layout
        // default.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            netCheck.setImageResource(R.drawable.net_0);
        } else {
            if (NetworkUtils.isWifiConnected(this)) {
                netCheck.setImageResource(R.drawable.net_wifi);
            } else if (NetworkUtils.isMobileConnected(this)) {
                netCheck.setImageResource(R.drawable.net_1);
            } else if (NetworkUtils.isEthernetConnected(this)) {
                netCheck.setImageResource(R.drawable.net_4);
            }
        }

        TextView dateTime = findViewById(R.id.date_time);
        try {
            // The pattern uses the device's default locale, so day and month names follow the
            // system language. Any failure leaves the date view unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            dateTime.setText(sdf.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            // ignored
        }

        // isDownload hides the download button on any false result. The radio button is hidden
        // only on an explicit FALSE, so a null radio setting keeps it visible.
        if (!appSettings.isDownload()) {
            findViewById(R.id.btn_download).setVisibility(View.GONE);
        }
        if (Boolean.FALSE.equals(appSettings.isRadioEnabled())) {
            findViewById(R.id.btn_radios).setVisibility(View.GONE);
        }

        String shareUrl = appSettings.getShareLink();
        // A blank or whitespace-only share link shows as empty text. Any other link is shown
        // untrimmed.
        titleText.setText(shareUrl.trim().isEmpty() ? "" : shareUrl);

        // The int given to each VuiMenuClickListener selects that view's action. Each of the
        // fifteen click targets gets a different index from 0 to 14.
        findViewById(R.id.btn_date_tv).setOnClickListener(new VuiMenuClickListener(this, 0));
        findViewById(R.id.btn_download).setOnClickListener(new VuiMenuClickListener(this, 8));
        findViewById(R.id.btn_radio_player).setOnClickListener(new VuiMenuClickListener(this, 9));
        findViewById(R.id.btn_players).setOnClickListener(new VuiMenuClickListener(this, 10));
        findViewById(R.id.btn_about).setOnClickListener(new VuiMenuClickListener(this, 11));
        findViewById(R.id.lv_card_tv).setOnClickListener(new VuiMenuClickListener(this, 12));
        findViewById(R.id.lv_card_movie).setOnClickListener(new VuiMenuClickListener(this, 13));
        findViewById(R.id.lv_card_series).setOnClickListener(new VuiMenuClickListener(this, 14));
        findViewById(R.id.btn_date_movie).setOnClickListener(new VuiMenuClickListener(this, 1));
        findViewById(R.id.btn_date_series).setOnClickListener(new VuiMenuClickListener(this, 2));
        findViewById(R.id.btn_favorite).setOnClickListener(new VuiMenuClickListener(this, 6));
        findViewById(R.id.btn_radios).setOnClickListener(new VuiMenuClickListener(this, 7));
        findViewById(R.id.btn_page_next).setOnClickListener(new VuiMenuClickListener(this, 3));
        findViewById(R.id.btn_page_next1).setOnClickListener(new VuiMenuClickListener(this, 4));
        findViewById(R.id.btn_page_next2).setOnClickListener(new VuiMenuClickListener(this, 5));
        // Each of the three cards also gets a long-press handler, indexed 0 for TV, 1 for movies
        // and 2 for series, matching the catalog order.
        findViewById(R.id.lv_card_tv).setOnLongClickListener(new VuiLongClickListener(this, 0));
        findViewById(R.id.lv_card_movie).setOnLongClickListener(new VuiLongClickListener(this, 1));
        findViewById(R.id.lv_card_series).setOnLongClickListener(new VuiLongClickListener(this, 2));

        // The TV card's blank flag comes from PrefUtils.hasDate, while the movie and series cards
        // use an isEmpty check on their stored string. onResume uses isEmpty for all three.
        updateDateLabel(PrefUtils.hasDate(appSettings, "date_tv"), "date_tv", Boolean.TRUE);
        updateDateLabel(appSettings.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
        updateDateLabel(appSettings.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);

        // The content load starts only when a network is available. It sends the server URL and
        // the credentials encoded from the decrypted username and password, and its result goes
        // through ActivityCallbackRouter 15.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(
                    new ActivityCallbackRouter(15, this),
                    appSettings.getServerUrl(), AppUtils.encodeCredentials(appSettings.getDecryptedUsername(), appSettings.getDecryptedPassword())
            ).execute();
        }

        // Each reload flag is set back to "0" before its UI work runs, so a flag triggers at most
        // once per "1" value. Any exception in the block is swallowed, and the remaining steps of
        // onCreate still run.
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.tvReloadFlag ="0";

                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressCount = 0;
                moviesProgress.setProgress(moviesProgressCount);
                findViewById(R.id.separator_first_row1).setVisibility(View.VISIBLE);
                findViewById(R.id.separator_first_row2).setVisibility(View.VISIBLE);
                findViewById(R.id.separator_second_row).setVisibility(View.VISIBLE);
                findViewById(R.id.separator_second_row2).setVisibility(View.VISIBLE);
                // The first progress tick is posted 10 ms later, so it runs after onCreate has
                // returned to the main looper.
                moviesHandler.postDelayed(new VuiProgressRunnable(this, 2), 10);
            } catch (Exception e) {
                // ignored
            }
        }
        // Same pattern for the second flag: the seriesProgress bar is reset, the movie section is
        // shown, and runnable 3 goes to seriesHandler.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.moviesReloadFlag ="0";

                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressCount = 0;
                seriesProgress.setProgress(seriesProgressCount);
                findViewById(R.id.movie_section).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new VuiProgressRunnable(this, 3), 10);
            } catch (Exception e) {
                // ignored
            }
        }
        // Same pattern for the third flag: the tvProgress bar is reset, the series section is
        // shown, and runnable 4 goes to tvHandler.
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.seriesReloadFlag ="0";

                tvProgress.setVisibility(View.VISIBLE);
                tvProgressCount = 0;
                tvProgress.setProgress(tvProgressCount);
                findViewById(R.id.series_section).setVisibility(View.VISIBLE);
                tvHandler.postDelayed(new VuiProgressRunnable(this, 4), 10);
            } catch (Exception e) {
                // ignored
            }
        }

        // ActionRunnable 18 runs 600 ms after creation on a new main-looper handler. It is not
        // tied to any of the three field handlers.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(18, this), 600);

        // The update check and ad preloading are skipped entirely on devices that AppUtils reports
        // as TV boxes.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();

            // The interstitial unit is loaded once if any of the five interstitial flags is set,
            // however many of them are set.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialLive
                    || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries
                    || PlaybackState.isInterstitialPlayer)) {
                AdRequestParams as = new AdRequestParams(new AdRequestBuilder(15));
                lc.a(getApplicationContext(), PlaybackState.interstitialAdUnitId, as, new AdLoadListener());
            }
            // When npaEnabled is TRUE, the secondary unit's request carries an extra bundle with
            // "npa" set to "1". It uses the same builder argument of 15 as the interstitial
            // request.
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Bundle extras = PrefUtils.bundleOf(
                        "npa", "1"
                );
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdRequestParams as = new AdRequestParams(builder);
                AdUnitLoader.load(getApplicationContext(), PlaybackState.secondaryAdUnitId, as, new AdRequestHelper());
            }
        }

        // The welcome title and expiry countdown are filled in only for a logged-in user.
        // Otherwise both views keep their layout text.
        if (appSettings.isLoggedIn()) {
            TextView titleTextView = findViewById(R.id.group_title);
            titleTextView.setText("\uD83C\uDF9F" + AppUtils.getWelcomeText(this) + " " + appSettings.getAnyName());

            // exp_date is read straight from the underlying SharedPreferences with a default of
            // "0", then passed to Z1_2.i along with the display pattern. A null result is handled
            // just below.
            String expirationDate = appSettings != null
                    ? Z1_2.i(((SharedPreferences) appSettings.preferences).getString("exp_date", "0"), "dd MMMM yyyy HH:mm")
                    : null;

            TextView expirationTextView = findViewById(R.id.group_desc);

            // A null result sets the unavailable message and returns from onCreate. That return
            // skips the permission request, the back-press callback and the TV-box focus request
            // further down.
            if (expirationDate == null) {
                expirationTextView.setText("Data não disponível");
                return;
            } else {
                try {
                    // Parsing uses pt-BR month names with the same pattern passed to Z1_2.i, so
                    // the two must stay identical.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", new Locale("pt", "BR"));

                    Date expDate = sdf.parse(expirationDate);
                    Date now = new Date();

                    // diff is positive for a future expiry and negative for a past one. It is
                    // measured against the device clock when the activity is created.
                    long diff = expDate.getTime() - now.getTime();

                    // TimeUnit.convert truncates toward zero, and the modulo keeps only the
                    // remainder. For example, 2 days 5 h 30 min is 3210 minutes: daysLeft is 2, 53
                    // % 24 gives 5 hours and 3210 % 60 gives 30 minutes.
                    long daysLeft = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    long hoursLeft = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS) % 24;
                    long minutesLeft = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS) % 60;
                    // Java's % keeps the sign of the dividend, so for a past expiry the hour and
                    // minute remainders are zero or negative. Adding 24 and 60 brings them back
                    // above zero.
                    int signum = diff == 0 ? 0 : (diff < 0 ? -1 :  1);
                    if (signum < 0) {
                        hoursLeft += 24;
                        minutesLeft += 60;
                    }

                    String timeLeftStr;
                    // This branch is reached only when diff is zero or positive but under one
                    // minute. For any negative diff, the added 24 and 60 make the hours and
                    // minutes nonzero.
                    if (daysLeft == 0 && hoursLeft == 0 && minutesLeft == 0) {
                        timeLeftStr = "\uD83D\uDE28 Vence agora! \uD83E\uDD76";
                    } else if (signum < 0) {
                        timeLeftStr = "\uD83D\uDE31 Venceu há " + Math.abs(daysLeft) + " dia(s), "
                                + hoursLeft + " hora(s) e " + minutesLeft + " minuto(s) ❌";
                    } else if (daysLeft == 0) {
                        timeLeftStr = "Vence hoje em " + hoursLeft + " hora(s) e " + minutesLeft + " minuto(s) \uD83D\uDEA8⚠\uFE0F";
                    } else if (daysLeft == 1) {
                        timeLeftStr = "\uD83D\uDC40 Vence amanhã às " + hoursLeft + "h" + minutesLeft;
                    } else if (daysLeft < 7) {
                        timeLeftStr = "Vence em ⭐ " + daysLeft + " dias";
                    } else if (daysLeft < 30) {
                        long weeksLeft = daysLeft / 7;
                        timeLeftStr = "⭐ Vence em " + weeksLeft + " semanas";
                    } else if (daysLeft < 365) {
                        long monthsLeft = daysLeft / 30;
                        timeLeftStr = "\uD83D\uDE0E Vence em "+ monthsLeft + " meses";
                    } else {
                        long yearsLeft = daysLeft / 365;
                        timeLeftStr = "\uD83D\uDD25 Vence em " + yearsLeft + " anos";
                    }

                    // The final text joins the label resource with the chosen countdown phrase and
                    // is set on the description view.
                    String fullExpirationText = "\uD83D\uDDD3 " + getString(R.string.expiry_date_label) + "\uD83D\uDC49 " + timeLeftStr;

                    expirationTextView.setText(fullExpirationText);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Logger2.error("ParseException", "Erro ao converter a data: ".concat(expirationDate), e);
                    expirationTextView.setText("Data inválida");
                }
            }
        }

        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        // The dispatcher callback is added with this activity as its lifecycle owner, so it stays
        // registered only while the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 27));

        // On TV boxes the live TV card takes initial focus, so remote navigation starts from the
        // first card.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.lv_card_tv).requestFocus();
        }
    }

    /**
     * Any error from closing the database helper is swallowed so that super.onDestroy always runs.
     */
    @Override
    public final void onDestroy() {
        try {
            asyncLoader.close();
        } catch (Exception e) {
            // ignored
        }
        super.onDestroy();
    }

    /**
     * Only the ACTION_DOWN of the back key is consumed, and it opens the auth dialog. All other
     * keys go to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showAuthDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the layout resource id for this screen.
     */
    @Override
    public final int Z() {
        return R.layout.activity_vui;
    }

    /**
     * PlaybackState flags are checked before super.onResume. The date labels are refreshed first,
     * then recreate() runs if it is pending.
     */
    @Override
    public final void onResume() {
        // The flag is cleared before the refresh, so one TRUE value causes exactly one redraw of
        // all three cards.
        if (Boolean.TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = Boolean.FALSE;
            updateDateLabel(appSettings.getString("date_tv").isEmpty(), "date_tv", Boolean.TRUE);
            updateDateLabel(appSettings.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
            updateDateLabel(appSettings.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);
        }
        // recreatePending is reset before calling recreate(). Otherwise the recreated activity
        // would find it still TRUE on its next resume and recreate again.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

}
