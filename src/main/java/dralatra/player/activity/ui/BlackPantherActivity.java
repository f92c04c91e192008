/*
 * Runs the landscape home dashboard. On create it builds the screen, shows live TV, movies and
 * series as loaded or pending from their stored dates, and ties each card to a click handler
 * chosen by an integer code. It starts a content load when online and animates the progress of any
 * section whose static reload flag in PlaybackState is "1", resetting that flag. Outside TV boxes
 * it gathers consent and preloads ads, and for logged-in users it turns the stored expiry into a
 * countdown text. The update methods start catalog loads for one section each, and lifecycle
 * overrides close the database, recreate on request and intercept Back.
 */
package dralatra.player.activity.ui;

import ads.AdRequestHelper;
import ads.AdLoadListener;

import android.annotation.SuppressLint;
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
import androidx.nemosofts.material.Toasty;

import app.listeners.ActivityCallback;
import app.listeners.ActivityCallbackRouter;
import app.listeners.DispatchCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActionRunnable;

import dralatra.player.R;

import com.google.android.gms.internal.measurement.Z1_2;

import prefs.PrefUtils;

import state.PlaybackState;

import database.DatabaseHelper;

import app.dialog.DialogHelper;

import util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ui.handlers.BlackPantherSignInCallback;
import listeners.HomeClickListener;
import listeners.HomeLongClickListener;
import app.ui.handlers.BlackPantherProgressRunnable;

import logging.Logger2;

import app.settings.SettingsStore;

import bootstrap.ActivityBootstrap;

import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;

import ads.ConsentHelper;
import app.network.NetworkUtils;

public class BlackPantherActivity extends b_2 {
    public static final int DEFAULT_VALUE = 0;

    public DatabaseHelper dbHelper;
    public SettingsStore sharedPref;
    public ProgressDialog progressDialog;
    public TextView  tvLiveDate, tvTitle, tvMoviesDate, tvSeriesDate;
    public ImageView ivLive, ivMovies, ivSeries;
    public ProgressBar pbLive, pbMovies, pbSeries;
    /**
     * Each handler is bound to the main looper, so the progress runnables posted on it run on the
     * UI thread and may change views directly.
     */
    public final Handler handlerLive = new Handler(Looper.getMainLooper());
    public final Handler handlerMovies = new Handler(Looper.getMainLooper());
    public final Handler handlerSeries = new Handler(Looper.getMainLooper());
    /**
     * Progress counters, one per section, are reset to 0 in onCreate just before the first
     * progress runnable for that section is posted.
     */
    public int progressLive = 0, progressMovies = 0, progressSeries = 0;

    @Override
    public final int Z() {
        // onCreate looks up views right after super.onCreate, so they must come from the layout
        // returned here.
        return R.layout.activity_front;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout is used only in landscape, whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));
        sharedPref = new SettingsStore(this, 7);
        dbHelper = new DatabaseHelper(this);
        progressDialog = new ProgressDialog(this, true);

        tvTitle = findViewById(R.id.tv_web_title);
        tvLiveDate = findViewById(R.id.watch_tv);
        tvMoviesDate = findViewById(R.id.watch_movies);
        tvSeriesDate = findViewById(R.id.watch_series);
        ivLive = findViewById(R.id.iv_tv);
        ivMovies = findViewById(R.id.iv_movies);
        ivSeries = findViewById(R.id.iv_series);
        pbLive = findViewById(R.id.pb_tv);
        pbMovies = findViewById(R.id.pb_movies);
        pbSeries = findViewById(R.id.pb_series);

        // The trim is used only for the emptiness test: a link of only spaces gives an empty
        // title, while any other link is shown untrimmed.
        tvTitle.setText(sharedPref.getShareLink().trim().isEmpty() ? "" : sharedPref.getShareLink());

        // The multiple card is hidden unless downloads are enabled.
        if (!sharedPref.isDownload()) {
            findViewById(R.id.tv_card_multiple).setVisibility(View.GONE);
        }
        // Boolean.FALSE.equals hides the playlist card only on an explicit false, so a null
        // setting leaves it visible.
        if (Boolean.FALSE.equals(sharedPref.isRadioEnabled())) {
            findViewById(R.id.tv_card_add_playlist).setVisibility(View.GONE);
        }

        // The integer passed to HomeClickListener, not the view, decides what a tap does; codes 0
        // to 14 are each used once below.
        findViewById(R.id.tv_card_web).setOnClickListener(new HomeClickListener(this, 7));
        findViewById(R.id.tv_card_multiple).setOnClickListener(new HomeClickListener(this, 10));
        findViewById(R.id.tv_card_settings).setOnClickListener(new HomeClickListener(this, 11));
        findViewById(R.id.tv_card_refresh).setOnClickListener(new HomeClickListener(this, 12));
        findViewById(R.id.tv_card_share).setOnClickListener(new HomeClickListener(this, 13));
        findViewById(R.id.tv_card_tv).setOnClickListener(new HomeClickListener(this, 14));
        findViewById(R.id.layout_movies).setOnClickListener(new HomeClickListener(this, 0));
        findViewById(R.id.layout_series).setOnClickListener(new HomeClickListener(this, 1));
        findViewById(R.id.tv_card_tv_fav).setOnClickListener(new HomeClickListener(this, 2));
        findViewById(R.id.layout_movies_fav).setOnClickListener(new HomeClickListener(this, 3));
        findViewById(R.id.layout_series_fav).setOnClickListener(new HomeClickListener(this, 8));
        findViewById(R.id.tv_card_add_playlist).setOnClickListener(new HomeClickListener(this, 9));
        findViewById(R.id.tv_card_tv_recent).setOnClickListener(new HomeClickListener(this, 4));
        findViewById(R.id.layout_movies_recent).setOnClickListener(new HomeClickListener(this, 5));
        findViewById(R.id.layout_series_recent).setOnClickListener(new HomeClickListener(this, 6));

        // Long presses on the three main sections use a separate listener with its own codes 0 to
        // 2.
        findViewById(R.id.tv_card_tv).setOnLongClickListener(new HomeLongClickListener(this, 0));
        findViewById(R.id.layout_movies).setOnLongClickListener(new HomeLongClickListener(this, 1));
        findViewById(R.id.layout_series).setOnLongClickListener(new HomeLongClickListener(this, 2));

        // An empty stored date is passed as true, which shows the check icon and, because status
        // is true, the section's loading indicators.
        setDateStatus(sharedPref.getString("date_tv").isEmpty(), "date_tv", true);
        setDateStatus(sharedPref.getString("date_movies").isEmpty(), "date_movies", true);
        setDateStatus(sharedPref.getString("date_series").isEmpty(), "date_series", true);

        ImageView imageView = findViewById(R.id.iv_internet);
        // When connected but not through Wi-Fi, Ethernet or mobile, no branch matches and the icon
        // keeps whatever the layout set.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            imageView.setImageResource(R.drawable.round_signal_wifi_off_24);
        } else {
            if (NetworkUtils.isWifiConnected(this)) {
                imageView.setImageResource(R.drawable.round_signal_wifi_statusbar_4_bar_24);
            } else if (NetworkUtils.isEthernetConnected(this)) {
                imageView.setImageResource(R.drawable.round_leak_add_24);
            } else if (NetworkUtils.isMobileConnected(this)) {
                imageView.setImageResource(R.drawable.round_airline_stops_24);
            }
        }

        @SuppressLint("SimpleDateFormat")
        TextView textView = findViewById(R.id.tv_web_date);
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            textView.setText(dateFormat.format(Calendar.getInstance().getTime()));
        } catch (Exception ignored) {
        }

        // The content load starts only when a network is present; the decrypted username and
        // password are encoded together into one credential value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ContentLoader(
                    new ActivityCallbackRouter(8, this),
                    sharedPref.getServerUrl(),
                    AppUtils.encodeCredentials(sharedPref.getDecryptedUsername(), sharedPref.getDecryptedPassword())
            ).execute();
        }

        // The flag is set back to "0" before the animation starts, so each request to reload
        // causes one run; the runnable for section 1 fires after 10 ms.
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", true)) {
            try {
                PlaybackState.tvReloadFlag = "0";
                progressLive = 0;
                pbLive.setVisibility(View.VISIBLE);
                pbLive.setProgress(progressLive);
                findViewById(R.id.iv_tv_clock).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_tv_check).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tv_clock).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_tv_check).setVisibility(View.VISIBLE);
                // Any exception here is swallowed, so a missing view cannot stop the rest of
                // onCreate.
                handlerLive.postDelayed(new BlackPantherProgressRunnable(this, 1), 10);
            } catch (Exception ignored) {
            }
        }

        // The same one-shot pattern as live TV, using section 2 and the movies handler and bar.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                progressMovies = 0;
                pbMovies.setVisibility(View.VISIBLE);
                pbMovies.setProgress(progressMovies);
                findViewById(R.id.iv_tv_movies).setVisibility(View.VISIBLE);
                handlerMovies.postDelayed(new BlackPantherProgressRunnable(this, 2), 10);
            } catch (Exception ignored) {
            }
        }

        // The same one-shot pattern again, using section 3 and the series handler and bar.
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                progressSeries = 0;
                pbSeries.setVisibility(View.VISIBLE);
                pbSeries.setProgress(progressSeries);
                findViewById(R.id.iv_tv_series).setVisibility(View.VISIBLE);
                handlerSeries.postDelayed(new BlackPantherProgressRunnable(this, 3), 10);
            } catch (Exception ignored) {
            }
        }

        // Action 12 is delayed 600 ms on the main thread, so it runs after onCreate has returned.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ActionRunnable(12, this), 600
        );

        // Ads and consent are skipped entirely on TV boxes.
        if (!AppUtils.isTvBox(this)) {
            new ConsentHelper(this).gatherConsent();
            // One interstitial is preloaded if any of the five placement flags is true.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer || PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries)) {
                com.google.android.gms.internal.ads.lc.a(
                        getApplicationContext(),
                        PlaybackState.interstitialAdUnitId,
                        new ads.AdRequestParams(new ads.AdRequestBuilder(15)),
                        new AdLoadListener()
                );
            }
            // When npaEnabled is true, the request for the secondary unit carries the extra "npa"
            // = "1", the Google ads flag for non-personalized ads.
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                ads.AdRequestBuilder requestBuilder = new ads.AdRequestBuilder(15);
                requestBuilder.addExtras(extras);
                ads.AdUnitLoader.load(
                        getApplicationContext(),
                        PlaybackState.secondaryAdUnitId,
                        new ads.AdRequestParams(requestBuilder),
                        new AdRequestHelper()
                );
            }
        }

        if (sharedPref.isLoggedIn()) {
            ((TextView) findViewById(R.id.tv_card_web_premium)).setText("🎟" + AppUtils.getWelcomeText(this) + " " + sharedPref.getAnyName());

             // Formato das datas no padrão brasileiro
            String publishedAt = sharedPref != null ? Z1_2.i(((SharedPreferences) sharedPref.preferences).getString("exp_date", "0"), "dd MMMM yyyy HH:mm") : null; // Data no formato "dd MMMM yyyy HH:mm"

            TextView vencimentoTextView = findViewById(R.id.tv_vencimento);

            if (publishedAt == null) {
                vencimentoTextView.setText("Data não disponível");
                // Returning here ends onCreate early, so the permission request, the back callback
                // registration and the TV-box focus below do not run when the expiry string is
                // null.
                return;
            } else {
                try {
                    // Define o formato da data para o padrão brasileiro
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", new Locale("pt", "BR"));

                    // Converte a string para um objeto Date
                    Date vencimentoDate = sdf.parse(publishedAt);

                    // Obtém a data e hora atual
                    Date now = new Date();

                    // Calcula a diferença entre as datas
                    long diffInMillis = vencimentoDate.getTime() - now.getTime();
                    // TimeUnit.convert truncates toward zero, so hours and minutes are remainders
                    // after whole days and hours. For example, 93,780,000 ms gives 1 day, 26 % 24
                    // = 2 hours and 1563 % 60 = 3 minutes, shown as "amanhã às 2h3".
                    long diffInDays = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
                    long diffInHours = TimeUnit.HOURS.convert(diffInMillis, TimeUnit.MILLISECONDS) % 24;
                    long diffInMinutes = TimeUnit.MINUTES.convert(diffInMillis, TimeUnit.MILLISECONDS) % 60;

                    String tempoTexto;
                    // A past date yields negative parts, which Math.abs turns positive for
                    // display; even 30 s past gives this branch with all zeros, because the sign
                    // is tested before the zero check.
                    if (diffInMillis < 0) {
                        // A data já passou
                        tempoTexto = "😱 Venceu há " + Math.abs(diffInDays) + " dia(s), " + Math.abs(diffInHours) + " hora(s) e " + Math.abs(diffInMinutes) + " minuto(s) ❌";
                    } else if (diffInDays == 0 && diffInHours == 0 && diffInMinutes == 0) {
                        // Reached only when less than one minute remains but the date has not
                        // passed.
                        tempoTexto = "😨 Vence agora! 🥶";
                    } else {
                        // Determina o tempo restante com emojis
                        if (diffInDays == 0) {
                            tempoTexto = "Vence hoje em " + diffInHours + " hora(s) e " + diffInMinutes + " minuto(s) 🚨⚠️";
                        } else if (diffInDays == 1) {
                            // Here the hour and minute are the remainder of the difference, not a
                            // clock time, and minutes are not zero-padded.
                            tempoTexto = "👀 Vence amanhã às " + diffInHours + "h" + diffInMinutes;
                        } else if (diffInDays < 7) {
                            tempoTexto = "Vence em ⭐ " + diffInDays + " dias";
                        } else if (diffInDays < 30) {
                            // Integer division rounds down: 20 days shows 2 weeks and 10 days
                            // shows 1.
                            tempoTexto = "⭐ Vence em " + (diffInDays / 7) + " semanas";
                        } else if (diffInDays < 365) {
                            // Months are 30-day blocks, so 45 days shows 1 and 364 days shows 12.
                            tempoTexto = "😎 Vence em " + (diffInDays / 30) + " meses";
                        } else {
                            // Years are 365-day blocks, so 800 days shows 2.
                            tempoTexto = "🔥 Vence em " + (diffInDays / 365) + " anos";
                        }
                    }

                    // Atualiza o TextView
                    vencimentoTextView.setText("🗓 " + getString(R.string.vencimento) + "👉 " + tempoTexto);

                } catch (ParseException e) {
                    // The raw string is logged with the error and the view shows an invalid-date
                    // message instead of a countdown.
                    e.printStackTrace();
                    Logger2.error("ParseException", "Erro ao converter a data: ".concat(publishedAt), e);
                    vencimentoTextView.setText("Data inválida");
                }
            }
         }

        permission.PermissionManager.getInstance()
                .requestPermission(false, new permission.PermissionCallback());

        // Back is handled here through the dispatcher and also in onKeyDown below.
        getOnBackPressedDispatcher().addCallback(this, new x_2(
                this, 19
        ));

        // On TV boxes the live TV card takes initial focus so the remote's directional keys have a
        // start point.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.tv_card_tv).requestFocus();
        }
    }

    // An empty date means the section has not been loaded yet, so its loading indicators are shown.
    public final void setDateStatus(Boolean result, String type, Boolean status) {
        // result true means the section's date is empty: it shows the check icon and a blank date.
        // Otherwise it shows the cancel icon and the date label followed by the stored date.
        // Indicators change only when status is true, Boolean.TRUE.equals treats null as false,
        // and an unknown type changes nothing.
        switch (type) {
            case "date_tv":
                ivLive.setImageResource(Boolean.TRUE.equals(result) ? R.drawable.round_check_circle_24 : R.drawable.baseline_cancel_presentation_24);
                tvLiveDate.setText(Boolean.TRUE.equals(result) ? "" : getString(R.string.data) + sharedPref.getString("date_tv"));
                if (Boolean.TRUE.equals(status)) {
                    findViewById(R.id.iv_tv_clock).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.iv_tv_check).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_tv_clock).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_tv_check).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                }
                break;
            case "date_movies":
                ivMovies.setImageResource(Boolean.TRUE.equals(result) ? R.drawable.round_check_circle_24 : R.drawable.baseline_cancel_presentation_24);
                tvMoviesDate.setText(Boolean.TRUE.equals(result) ? "" : getString(R.string.data) + sharedPref.getString("date_movies"));
                if (Boolean.TRUE.equals(status)) {
                    findViewById(R.id.iv_tv_movies).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                }
                break;
            case "date_series":
                ivSeries.setImageResource(Boolean.TRUE.equals(result) ? R.drawable.round_check_circle_24 : R.drawable.baseline_cancel_presentation_24);
                tvSeriesDate.setText(Boolean.TRUE.equals(result) ? "" : getString(R.string.data) + sharedPref.getString("date_series"));
                if (Boolean.TRUE.equals(status)) {
                    findViewById(R.id.iv_tv_series).setVisibility(Boolean.TRUE.equals(result) ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * Offline, it hides the live progress bar and shows a toast instead of loading. Online, it
     * starts the catalog task for section 0, whose result goes to the callback.
     */
    public final void updateLiveTv() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pbLive.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_to_the_internet), 0);
            return;
        }
        new CatalogLoadTask2(this, new ActivityCallback(5, this), 0).execute();
    }

    /**
     * Same as updateLiveTv for movies, using section 1 and its own callback class.
     */
    public final void updateMovies() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pbMovies.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_to_the_internet), 0);
            return;
        }
        new CatalogLoadTask2(this, new DispatchCallback(5, this), 1).execute();
    }

    /**
     * Same as updateLiveTv for series, using section 2 and its own callback class.
     */
    public final void updateSeries() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            pbSeries.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.connect_to_the_internet), 0);
            return;
        }
        new CatalogLoadTask2(this, new ActivityCallback2(4, this), 2).execute();
    }

    /**
     * An empty live TV date is treated as not loaded. The subscription dialog is shown and false
     * is returned, so callers can stop.
     */
    public final boolean checkLiveTvLoaded() {
        if (sharedPref.getString("date_tv").isEmpty()) {
            DialogHelper.showSubscriptionDialog(this, new BlackPantherSignInCallback(this, 1));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onDestroy() {
        // Close failures are ignored so that super.onDestroy always runs.
        try {
            dbHelper.close();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate, so the new instance does not recreate again on its
        // own resume.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of Back is consumed to show the exit dialog; every other key and
        // action goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
