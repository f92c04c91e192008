/*
 * Runs a landscape home screen with tiles for live TV, movies, series and other sections, and sets
 * all of it up in onCreate. onCreate fills the views from SettingsStore, attaches numbered click
 * listeners, shows the connection state, today's date and a subscription countdown, and starts a
 * ContentLoader when online. It also restarts a section's progress when that section's static
 * reload flag in PlaybackState is set. updateDateSection switches a section between its
 * never-loaded and loaded look, while fetchTvData, fetchMoviesData and fetchSeriesData start
 * CatalogLoadTask2 with index 0, 1 or 2. The static PlaybackState flags are read and cleared here,
 * so one pass acts on each flag once.
 */
package dralatra.player.activity.ui;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import app.task2.CatalogLoadTask2;

import app.task2.ContentLoader;

import ads.AdRequestHelper;
import ads.AdLoadListener;

import database.DatabaseHelper;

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

import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.measurement.Z1_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.network.NetworkUtils;
import app.core.UpdateChecker;

import prefs.PrefUtils;

import app.listeners.ActivityCallbackRouter;
import app.listeners.DispatchCallback;
import app.listeners.ActivityCallback;
import app.listeners.ActionRunnable;
import app.listeners.ActivityCallback2;

import app.ui.handlers.GlossyMenuClickListener;
import app.ui.handlers.GlossySignInCallback;
import app.ui.handlers.GlossyMenuLongClickListener;
import app.ui.handlers.GlossyProgressTask;

import bootstrap.ActivityBootstrap;
import util.AppUtils;
import state.PlaybackState;
import logging.Logger2;
import permission.PermissionManager;
import permission.PermissionCallback;
import ads.AdRequestBuilder;
import ads.AdRequestParams;
import ads.AdUnitLoader;

import dralatra.player.R;

/**
 * Views, handlers and counters are public fields, so helper objects built with this activity, such
 * as the menu listeners and progress tasks, can reach them directly.
 */
public class GlossyActivity extends b_2 {

    public static final int DEFAULT_INDEX = 0;

    public SettingsStore settingsStore;
    public DatabaseHelper db;
    public ProgressDialog progressDialog;
    public TextView txt_name, tv_live_date, tv_movies_date, tv_series_date;
    public ImageView img_tv, img_movies, img_series;
    public ProgressBar progressBar_tv, progressBar_movies, progressBar_series;

    /**
     * Each section has its own Handler on the main looper, so its progress task runs on the UI
     * thread, where updating the progress bars is allowed, and is posted apart from the other two
     * sections.
     */
    public final Handler mHandler_tv = new Handler(Looper.getMainLooper());
    public final Handler mHandler_movies = new Handler(Looper.getMainLooper());
    public final Handler mHandler_series = new Handler(Looper.getMainLooper());
    /**
     * Each of these counters is reset to 0 in onCreate just before its section's progress task is
     * posted.
     */
    public int progress_tv, progress_movies, progress_series;

    /**
     * Supplies R.layout.glossy as the layout resource for this screen.
     */
    @Override
    public final int Z() {
        return R.layout.glossy;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Locks the screen to landscape whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.container).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // Created before any view is filled, because the share link, tile visibility flags and
        // stored section dates below are all read from it.
        settingsStore = new SettingsStore(this, 7);
        db = new DatabaseHelper(this);
        progressDialog = new ProgressDialog(this,true);
        txt_name = findViewById(R.id.txt_name);
        tv_live_date = findViewById(R.id.tv_live_date);
        tv_movies_date = findViewById(R.id.tv_movies_date);
        tv_series_date = findViewById(R.id.tv_series_date);
        img_tv = findViewById(R.id.img_tv);
        img_movies = findViewById(R.id.img_movies);
        img_series = findViewById(R.id.img_series);
        progressBar_tv = findViewById(R.id.progressBar_tv);
        progressBar_movies = findViewById(R.id.progressBar_movies);
        progressBar_series = findViewById(R.id.progressBar_series);

        // The trim is used only for the emptiness test: a link made only of spaces gives an empty
        // name, while any other link is shown as stored, spaces included.
        txt_name.setText(!settingsStore.getShareLink().trim().isEmpty()
                ? settingsStore.getShareLink() : "");

        // The download tile stays only when downloads are enabled.
        if (!settingsStore.isDownload()) findViewById(R.id.frame_download).setVisibility(View.GONE);
        // Boolean.FALSE.equals hides the audio tile only for an explicit false, so a null from
        // isRadioEnabled leaves it visible.
        if (Boolean.FALSE.equals(settingsStore.isRadioEnabled())) findViewById(R.id.frame_audio).setVisibility(View.GONE);

        // Fifteen tiles get indices 0 to 14, each used once, and the index is the only thing that
        // tells the listeners apart, so changing a number changes what that tile does.
        findViewById(R.id.frame_qrcode).setOnClickListener(new GlossyMenuClickListener(this, 0));
        findViewById(R.id.frame_download).setOnClickListener(new GlossyMenuClickListener(this, 8));
        findViewById(R.id.frame_data_sync).setOnClickListener(new GlossyMenuClickListener(this, 9));
        findViewById(R.id.frame_setting).setOnClickListener(new GlossyMenuClickListener(this, 10));
        findViewById(R.id.frame_theme).setOnClickListener(new GlossyMenuClickListener(this, 11));
        findViewById(R.id.frame_tv).setOnClickListener(new GlossyMenuClickListener(this, 12));
        findViewById(R.id.frame_movies).setOnClickListener(new GlossyMenuClickListener(this, 13));
        findViewById(R.id.frame_series).setOnClickListener(new GlossyMenuClickListener(this, 14));
        findViewById(R.id.frame_radio).setOnClickListener(new GlossyMenuClickListener(this, 1));
        findViewById(R.id.frame_multi).setOnClickListener(new GlossyMenuClickListener(this, 2));
        findViewById(R.id.frame_app).setOnClickListener(new GlossyMenuClickListener(this, 5));
        findViewById(R.id.frame_audio).setOnClickListener(new GlossyMenuClickListener(this, 7));
        findViewById(R.id.frame_iptv).setOnClickListener(new GlossyMenuClickListener(this, 3));
        findViewById(R.id.frame_cat).setOnClickListener(new GlossyMenuClickListener(this, 4));
        findViewById(R.id.frame_play).setOnClickListener(new GlossyMenuClickListener(this, 6));

        // Long presses exist only on the three content tiles, with indices 0, 1 and 2 for TV,
        // movies and series.
        findViewById(R.id.frame_tv).setOnLongClickListener(new GlossyMenuLongClickListener(this, 0));
        findViewById(R.id.frame_movies).setOnLongClickListener(new GlossyMenuLongClickListener(this, 1));
        findViewById(R.id.frame_series).setOnLongClickListener(new GlossyMenuLongClickListener(this, 2));

        // isFromApi is true here, so for each section whose stored date is empty the loading rows
        // are shown, and for each section with a stored date they are hidden.
        updateDateSection(settingsStore.getString("date_tv").isEmpty(), "date_tv",true);
        updateDateSection(settingsStore.getString("date_movies").isEmpty(), "date_movies",true);
        updateDateSection(settingsStore.getString("date_series").isEmpty(), "date_series",true);

        ImageView img_connection = findViewById(R.id.img_connection);

        // Checks run in order, so any Wi-Fi connection gets the Wi-Fi icon even when the network
        // is also weak; if no branch matches, the icon from the layout stays.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            img_connection.setImageResource(R.drawable.round_signal_wifi_off_24);
        } else if (NetworkUtils.isWifiConnected(this)) {
            img_connection.setImageResource(R.drawable.round_wifi_24);
        } else if (NetworkUtils.isNetworkWeak(this)) {
            img_connection.setImageResource(R.drawable.round_signal_wifi_0_bar_24);
        } else if (NetworkUtils.isMobileConnected(this)) {
            img_connection.setImageResource(R.drawable.baseline_signal_cellular_4_bar_24);
        }

        // Initialize clock
        TextView tv_glossy_clock = findViewById(R.id.tv_clock);
        // Shows today's date with the device's default locale; any failure is ignored and the
        // layout's text is left in place.
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            String date = sdf.format(Calendar.getInstance().getTime());
            tv_glossy_clock.setText(date);
        } catch (Exception ignored) {
        }

        // The ContentLoader runs only when a network is available, using the stored server URL and
        // credentials built from the decrypted username and password.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ContentLoader cd = new ContentLoader(new ActivityCallbackRouter(10, this),
                    settingsStore.getServerUrl()
                    , AppUtils.encodeCredentials(settingsStore.getDecryptedUsername(), settingsStore.getDecryptedPassword()));
            cd.execute();
        }

        // Restart the progress of each section whose reload flag is set
        if (PrefUtils.matches(PlaybackState.tvReloadFlag, "1", true)) {
            try {
                // The flag is cleared before the restart, so a later creation of this activity,
                // such as the recreate() in onResume, does not restart TV progress again unless
                // the flag is set back to "1".
                PlaybackState.tvReloadFlag = "0";
                progressBar_tv.setVisibility(View.VISIBLE);
                progress_tv = 0;
                progressBar_tv.setProgress(0);
                findViewById(R.id.lnr_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.lnr_category).setVisibility(View.VISIBLE);
                findViewById(R.id.lnr_tv_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.lnr_multistream).setVisibility(View.VISIBLE);
                // The bar and counter are zeroed before posting, so the task posted 10 ms later
                // starts from an empty bar.
                mHandler_tv.postDelayed(new GlossyProgressTask(this, 1), 10);
            } catch (Exception ignored) {
            }
        }
        // Works the same way as the TV block, but only the lnr_movie row is shown; the series
        // block below does the same with lnr_series and task index 3.
        if (PrefUtils.matches(PlaybackState.moviesReloadFlag, "1", true)) {
            try {
                PlaybackState.moviesReloadFlag = "0";
                progressBar_movies.setVisibility(View.VISIBLE);
                progress_movies = 0;
                progressBar_movies.setProgress(0);
                findViewById(R.id.lnr_movie).setVisibility(View.VISIBLE);
                mHandler_movies.postDelayed(new GlossyProgressTask(this, 2), 10);
            } catch (Exception ignored) {
            }
        }
        if (PrefUtils.matches(PlaybackState.seriesReloadFlag, "1", true)) {
            try {
                PlaybackState.seriesReloadFlag = "0";
                progressBar_series.setVisibility(View.VISIBLE);
                progress_series = 0;
                progressBar_series.setProgress(0);
                findViewById(R.id.lnr_series).setVisibility(View.VISIBLE);
                mHandler_series.postDelayed(new GlossyProgressTask(this, 3), 10);
            } catch (Exception ignored) {
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs ActionRunnable 13 on the main thread 600 ms after onCreate, once the layout is in
        // place.
        handler.postDelayed(new ActionRunnable(13, this), 600);

        // The update check and both ad loads are skipped on TV boxes.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();
            // One interstitial load covers all five placements; it starts when at least one of the
            // five flags is true.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer)) {
                AdRequestParams adRequest = new AdRequestParams(new AdRequestBuilder(15));
                lc.a(getApplicationContext(), PlaybackState.interstitialAdUnitId, adRequest, new AdLoadListener());
            }
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                // The second load adds an "npa" extra with value "1" to its request and uses the
                // secondary ad unit id.
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdRequestParams request = new AdRequestParams(builder);
                AdUnitLoader.load(getApplicationContext(), PlaybackState.secondaryAdUnitId, request, new AdRequestHelper());
            }
        }

        // Inicializar os componentes da UI
        if (settingsStore.isLoggedIn()) {
            TextView tvCliente = findViewById(R.id.tv_multi_connection);
            String cliente = settingsStore.getAnyName();
            // Text is the ticket emoji, the welcome text, a space, then the stored name.
            String clienteDisplay = "🎟" + AppUtils.getWelcomeText(this) + " " + cliente;
            tvCliente.setText(clienteDisplay);

            // Obter a data de expiração
            String expDateString = settingsStore != null ? Z1_2.i(((SharedPreferences) settingsStore.preferences).getString("exp_date", "0"), "dd MMMM yyyy HH:mm") : null;
            TextView tvUserInfo = findViewById(R.id.tv_date);

            // Verificar se a data de expiração é válida
            if (expDateString != null) {
                // Parsing uses Brazilian Portuguese month names, so MMMM must match a month
                // spelled in that language or a ParseException is thrown.
                try {
                    // Definir o formato de data esperado
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", new Locale("pt", "BR"));

                    // Converter a string em um objeto Date (data de expiração)
                    Date expiryDate = sdf.parse(expDateString);

                    // Obter a data atual
                    Date currentDate = new Date();

                    // Calcular a diferença entre as duas datas (em milissegundos)
                    long diffInMillis = expiryDate.getTime() - currentDate.getTime();

                    // Calcular dias, horas e minutos
                    long dias = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
                    // TimeUnit.convert truncates, and the modulo keeps only the part past whole
                    // days or hours; for 2 days 5 hours 12 minutes left, dias is 2, horas 5 and
                    // minutos 12.
                    long horas = TimeUnit.HOURS.convert(diffInMillis, TimeUnit.MILLISECONDS) % 24;
                    long minutos = TimeUnit.MINUTES.convert(diffInMillis, TimeUnit.MILLISECONDS) % 60;
                    // signal records the sign of the difference, so the branches below can tell a
                    // past date from a future one after the hours and minutes are shifted.
                    int signal = (diffInMillis < 0) ? -1 : (diffInMillis == 0) ? 0 : 1;
                    if (signal < 0) {
                        horas += 24; // Ajustar horas para lidar com datas passadas
                        minutos += 60; // Ajustar minutos se necessário
                    }

                    // Construir a mensagem de tempo restante
                    String textoVencimento;
                    // Branches are checked top to bottom, so the smallest matching range wins;
                    // with 0 days, 5 hours and 12 minutes left, the text is "Vence hoje em 5
                    // hora(s) e 12 minuto(s)".
                    if (dias == 0 && horas == 0 && minutos == 0) {
                        textoVencimento = "😨 Vence agora! 🥶";
                    } else if (signal < 0) { // Venceu (dias negativos)
                        textoVencimento = "😱 Venceu há " + Math.abs(dias) + " dia(s), " + horas + " hora(s) e " + minutos + " minuto(s) ❌";
                    } else if (dias == 0) {
                        textoVencimento = "Vence hoje em " + horas + " hora(s) e " + minutos + " minuto(s) 🚨⚠️";
                    } else if (dias == 1) {
                        textoVencimento = "👀 Vence amanhã às " + horas + "h" + minutos;
                    } else if (dias < 7) {
                        textoVencimento = "Vence em ⭐ " + dias + " dias";
                    } else if (dias < 30) {
                        // Integer division rounds down: 20 days gives 20 / 7 = 2 weeks, and 45
                        // days falls through to the next branch as 45 / 30 = 1 month.
                        textoVencimento = "⭐ Vence em " + (dias / 7) + " semanas";
                    } else if (dias < 365) {
                        textoVencimento = "😎 Vence em " + (dias / 30) + " meses";
                    } else {
                        textoVencimento = "🔥 Vence em " + (dias / 365) + " anos";
                    }

                    // Definir o texto de expiração no TextView
                    tvUserInfo.setText("🗓 " + getString(R.string.datamodel_exp_date) + "👉 " + textoVencimento);


                } catch (ParseException e) {
                    e.printStackTrace();

                    // Log da exceção com a data sendo processada
                    Logger2.error("ParseException", "Erro ao converter a data: " + expDateString, e);

                    // An unparsable date is logged with the text that failed, and the label then
                    // shows a fixed message in place of a countdown.
                    tvUserInfo.setText("Data inválida");  // Exibir mensagem de erro na UI
                }
            } else {
                // Reached only when no expiry string was produced; onCreate then returns at once.
                tvUserInfo.setText("Data não disponível"); // Caso a data de expiração seja nula
                return;
            }
        }

        // Solicita permissão
        PermissionManager.getInstance().requestPermission(false, new PermissionCallback());

        // Registering with this activity as lifecycle owner ties the back callback to this
        // screen's lifecycle.
        x_2 backPressHandler = new x_2(this, 21);
        getOnBackPressedDispatcher().addCallback(this, backPressHandler);

        // On TV boxes the TV tile gets focus, so remote navigation starts there.
        if (AppUtils.isTvBox(this))
            findViewById(R.id.frame_tv).requestFocus();
    }

    // Método genérico para atualizar textos e ícones
    public final void updateDateSection(Boolean isDateEmpty, String prefExpiry, Boolean isFromApi) {
        // The key picks the section; a key other than the three dates changes nothing. The Boolean
        // parameters go through Boolean.TRUE.equals, so a null counts as false.
        switch (prefExpiry) {
            case "date_tv":
                // An empty date shows the autorenew icon and blank text; a stored date shows the
                // history icon and text built by PrefUtils.appendPref from the last_update label
                // and the same key.
                img_tv.setImageResource(Boolean.TRUE.equals(isDateEmpty) ? R.drawable.round_autorenew_24 : R.drawable.round_history_24);
                tv_live_date.setText(Boolean.TRUE.equals(isDateEmpty) ? "" : PrefUtils.appendPref(settingsStore, "date_tv", new StringBuilder().append(getString(R.string.last_update))));

                // Row visibility changes only when isFromApi is true; with false, only the icon
                // and text are updated.
                if (Boolean.TRUE.equals(isFromApi)) {
                    findViewById(R.id.lnr_tv).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.lnr_category).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.lnr_tv_epg).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                    findViewById(R.id.lnr_multistream).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                }
                break;
            case "date_movies":
                img_movies.setImageResource(Boolean.TRUE.equals(isDateEmpty) ? R.drawable.round_autorenew_24 : R.drawable.round_history_24);
                tv_movies_date.setText(Boolean.TRUE.equals(isDateEmpty) ? "" : PrefUtils.appendPref(settingsStore, "date_movies", new StringBuilder().append(getString(R.string.last_update))));

                if (Boolean.TRUE.equals(isFromApi)) {
                    findViewById(R.id.lnr_movie).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                }
                break;
            case "date_series":
                img_series.setImageResource(Boolean.TRUE.equals(isDateEmpty) ? R.drawable.round_autorenew_24 : R.drawable.round_history_24);
                tv_series_date.setText(Boolean.TRUE.equals(isDateEmpty) ? "" : PrefUtils.appendPref(settingsStore, "date_series", new StringBuilder().append(getString(R.string.last_update))));

                if (Boolean.TRUE.equals(isFromApi)) {
                    findViewById(R.id.lnr_series).setVisibility(Boolean.TRUE.equals(isDateEmpty) ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * With no network, the TV progress bar is hidden and a toast is shown instead of starting a
     * task.
     */
    public final void fetchTvData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressBar_tv.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        // Index 0 selects the TV catalog; the movies and series methods below differ only in their
        // progress bar, callback class and index 1 or 2.
        CatalogLoadTask2 catalogLoadTask2 = new CatalogLoadTask2(
                this, new ActivityCallback(7, this), 0);
        catalogLoadTask2.execute();
    }

    public final void fetchMoviesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressBar_movies.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        CatalogLoadTask2 catalogLoadTask2 = new CatalogLoadTask2(
                this, new DispatchCallback(7, this), 1);
        catalogLoadTask2.execute();
    }

    public final void fetchSeriesData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            progressBar_series.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        CatalogLoadTask2 catalogLoadTask2 = new CatalogLoadTask2(
                this, new ActivityCallback2(6, this), 2);
        catalogLoadTask2.execute();
    }

    /**
     * Only date_tv is checked: a non-empty value returns true at once, and an empty one opens the
     * subscription dialog and returns false.
     */
    public final boolean hasExpiryDate() {
        Boolean isTV = !(settingsStore.getString("date_tv").isEmpty());
        if (isTV) {
            return true;
        }
        DialogHelper.showSubscriptionDialog(this, new GlossySignInCallback(this, 1));
        return false;
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate(), so the new instance's onResume sees false and
        // does not recreate again.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            recreate();
        }
        super.onResume();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back key press opens the auth dialog and is consumed; every other key, and the key-up
        // of back, goes to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                DialogHelper.showAuthDialog(this);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        // Errors while closing the database are swallowed, so super.onDestroy still runs.
        try {
            db.close();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

}
