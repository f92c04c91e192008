/*
 * Runs the splash screen. It plays Lottie animations over a background chosen from the saved theme
 * and, when enabled, prepares a splash sound from a raw resource; then it starts a startup check
 * and routes to the next screen. With a network, a StartupTask runs. Offline, an EnvatoProduct
 * check runs only if is_about is set; otherwise an error dialog is shown. The EnvatoListener
 * callbacks hide the progress bar and then show a dialog, navigate, or play the sound.
 * navigateNext checks, in order: a required update, maintenance, developer options, VPN, and then
 * the saved login type. Each outcome that leaves finishes this activity.
 */
package dralatra.player.activity;

import state.PlaybackState;

import app.listeners.LauncherDialogTask;
import androidx.media3.exoplayer.drm.DrmSessionManager;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import app.settings.SettingsStore;

import app.task2.DataLoadTask;
import task.StartupTask;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;

import util.AppUtils;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.media3.common.MediaItem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.envato.interfaces.EnvatoListener;
import androidx.nemosofts.envato.EnvatoProduct;
import androidx.nemosofts.theme.ThemeEngine;

import dralatra.player.R;

import com.airbnb.lottie.LottieAnimationView;

import bootstrap.ActivityBootstrap;

import app.keepalive.IndexedAction;

import androidx.appcompat.app.AppCompatActivity;

import androidx.media3.datasource.DefaultDataSource;
import app.network.NetworkUtils;

import prefs.PrefUtils;

import androidx.media3.common.util.Util;

import androidx.media3.datasource.DefaultHttpDataSource;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.DefaultExtractorsFactory;

import app.listeners.PlayerEventListener;
import app.listeners.ActivityCallbackRouter;

public class LauncherActivity extends AppCompatActivity implements EnvatoListener {

    /**
     * Public constant; it is not read anywhere in this class.
     */
    public static final int DEFAULT_INDEX = 0;
    public ProgressBar progressBar;
    /**
     * Stays null unless splash audio is enabled, so onConnected and onDestroy check for null
     * before using it.
     */
    public ExoPlayer player = null;
    /**
     * Its preferences and editor fields are cast to SharedPreferences and SharedPreferences.Editor
     * wherever they are read.
     */
    public SettingsStore preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_launcher);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);

        preferences = new SettingsStore(this, 7);

        LottieAnimationView imageSplash       = findViewById(R.id.logo);
        LottieAnimationView logoDralatra       = findViewById(R.id.logo_dralatra);

        imageSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background animation is drawn at half opacity so the logo stands out over it.
        imageSplash.setAlpha(0.5f);
        // In Lottie, a repeat count of -1 means the animation loops without end.
        imageSplash.setRepeatCount(-1);
        logoDralatra.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logoDralatra.setRepeatCount(-1);



        imageSplash.setAnimationFromUrl("https://assets.example/fundos/abstract-background.json");
        logoDralatra.setAnimationFromUrl("https://assets.example/fundos/logo.json");

        // Only the background animation is started in this method; the logo animation is loaded
        // and set to loop but is not played here.
        imageSplash.playAnimation();


        // is_theme values 2 and 3 select fixed splash backgrounds. Any other value falls back to
        // the ThemeEngine page: 0 gives bg_splash_3, 1 gives bg_splash_2, 2 gives bg_splash_4, 3
        // gives bg_splash, and any other page also gives bg_splash_3.
        int themeInt = ((SharedPreferences) preferences.preferences).getInt("is_theme", 0);
        if (themeInt == 2) {
            findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_default);
        } else if (themeInt == 3) {
            findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_new);
        } else {
            int page = new ThemeEngine(this).getThemePage();
            if (page == 0) {
                findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_3);
            } else if (page == 1) {
                findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_2);
            } else if (page == 2) {
                findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_4);
            } else if (page == 3) {
                findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash);
            } else {
                findViewById(R.id.ll_main_adl).setBackgroundResource(R.drawable.bg_splash_3);
            }
        }

        progressBar = findViewById(R.id.progress_bar_splash);

        // The player is built only when splash_audio reads true; that preference defaults to true.
        if(PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "splash_audio", true, true) ) {
            player = new ExoPlayer.Builder(this).build();
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            dataSourceFactory.setUserAgent(Util.getUserAgent(this, getString(R.string.app_name)));
            DefaultDataSource.Factory contentRepository = new DefaultDataSource.Factory(this, dataSourceFactory);
            // An android.resource URI made of the package name and the raw resource id lets
            // DefaultDataSource read the audio packaged in the app.
            String rawString = "android.resource://"+getPackageName()+"/"+ R.raw.audio_splash;
            Uri audioUri    = Uri.parse(rawString);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(contentRepository, extractorsFactory);
            Object lock = new Object();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem mediaItem = MediaItem.fromUri(audioUri);
            // MediaItem.fromUri sets localConfiguration, so this dereference has a value; a plain
            // URI item carries no DRM configuration, so the DRM_UNSUPPORTED branch below is the
            // one taken.
            MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
            // Pick the DRM session manager for the media item
            DrmSessionManager drmSessionManager;
            if (drmConfiguration == null) {
                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            } else {
                synchronized (lock) {
                    if (!drmConfiguration.equals(null)) {
                        drmSessionManager = new DefaultDrmSessionManagerProvider().get(mediaItem);
                    } else {
                        drmSessionManager = null;
                    }
                }
            }
            // The provider lambda returns the same manager for every item. 1048576 bytes is 1 MiB
            // between continue-loading checks.
            ProgressiveMediaSource mediaSource = extractorFactory.setDrmSessionManagerProvider(item -> drmSessionManager).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
            player.setMediaSource(mediaSource);
            player.prepare();
            // The sound is prepared but kept silent until onConnected calls play.
            player.setPlayWhenReady(false);
            player.addListener(new PlayerEventListener(this, 1));
        }

        // When offline with is_about set, the purchase check still runs. Without is_about, the no-internet dialog
        // is shown and startup stops here.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "is_about", false, true)) {
                new EnvatoProduct(this, this).execute();
            } else {
                showDialog(getString(R.string.no_internet_msg), getString(R.string.error_msg_desc));
            }
        } else {
            // Online path; the startup work runs in StartupTask.
            StartupTask loader = new StartupTask(this, new ActivityCallbackRouter(1, this));
            loader.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player frees its playback resources, and clearing the field stops any
        // later use of the released instance.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStartPairing() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnauthorized(String msg) {
        progressBar.setVisibility(View.GONE);
        // A null or empty message gives the generic invalid-credential dialog; any other message
        // is shown under the 401 error title.
        if (msg == null || msg.isEmpty()) {
            showDialog(getString(R.string.invalid_credential), getString(R.string.invalid_credential_desc));
        } else {
            showDialog(getString(R.string.error_msg_401), msg);
        }
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        showDialog(getString(R.string.invalid_credential), getString(R.string.invalid_credential_desc));
    }

    /**
     * Navigates at once when splash audio is off. Otherwise it plays the splash audio, or
     * navigates when no splash player was created.
     */
    @Override
    public void onConnected() {
        progressBar.setVisibility(View.GONE);
        if(PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "splash_audio", true, false) ) {
            navigateNext();
        } else {
            if (player != null) {
                player.play();
            } else {
                navigateNext();
            }
        }
    }

    /**
     * Skipped once the activity is finishing. runOnUiThread lets callers on any thread use it,
     * because the dialog is always built on the main thread.
     */
    public final void showDialog(String title, String des) {
        if (!isFinishing()) {
            runOnUiThread(new LauncherDialogTask(this, title, des, 16));
        }
    }

    public final void navigateNext() {
        // When is_about reads true, dark mode is turned on and the flag is written back as true
        // with apply, which saves it in the background.
        if (PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "is_about", false, false)) {
            new ThemeEngine(this).setDark(true);
            SharedPreferences.Editor editor = (SharedPreferences.Editor) preferences.editor;
            editor.putBoolean("is_about", true);
            editor.apply();
        }
        // Boolean.TRUE.equals treats a null updateRequired as false instead of throwing. The
        // upgrade dialog opens only when an update is required and latestVersionCode differs from
        // 8.
        if (Boolean.TRUE.equals(PlaybackState.updateRequired) && PlaybackState.latestVersionCode != 8) {
            openDialogActivity("upgrade");
        } else if (PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "is_maintenance", false, true)) {
            openDialogActivity("maintenance");
        } else if(PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "is_apk", false, true) &&
                    Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
        ) {
            openDialogActivity("developer");
        } else if(PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "is_vpn", false, true) &&
                isVPNConnected(this)
        ) {
            openDialogActivity("vpn");
        } else {
            // Comparing against the literal keeps a null login type from throwing. single_stream,
            // videos and playlist open their screens directly; one_ui and stream go through
            // navigateUIActivity; any other value, null included, goes to sign-in with an empty
            // "from" extra.
            String loginType = preferences.getLoginType();
            if ("single_stream".equals(loginType)) {
                Intent singleIntent = new Intent(this, SingleStreamActivity.class);
                singleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(singleIntent);
                finish();
            } else if ("videos".equals(loginType)) {
                Intent videoIntent = new Intent(this, LocalStorageActivity.class);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(videoIntent);
                finish();
            } else if ("playlist".equals(loginType)) {
                Intent playlistIntent = new Intent(this, PlaylistActivity.class);
                playlistIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(playlistIntent);
                finish();
            } else if ("one_ui".equals(loginType)) {
                navigateUIActivity();
            } else if ("stream".equals(loginType)) {
                navigateUIActivity();
            } else {
                Intent intent = new Intent(this, SignInDeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Data is loaded only when both first_open and autologin read false. Example: on a first
     * launch, first_open takes its default of true, so the sign-in screen opens instead. Offline,
     * AppUtils.handleNoNetwork is called.
     */
    private void navigateUIActivity() {
        boolean isFirstOpen = PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "first_open", true, true);
        boolean isAutoLogin = PrefUtils.getBoolean((SharedPreferences) preferences.preferences, "autologin", false, false);
        if (!isFirstOpen && !isAutoLogin) {
            // No load is started for an activity that is already closing.
            if (isFinishing()) {
                return;
            }
            if (NetworkUtils.isNetworkAvailable(LauncherActivity.this)) {
                IndexedAction callback = new IndexedAction(27, LauncherActivity.this);
                DataLoadTask apiTask = new DataLoadTask(this, callback);
                apiTask.execute();
            } else {
                AppUtils.handleNoNetwork(this);
            }
        } else {
            Intent intent = new Intent(this, SignInDeviceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Passes its argument as the "from" extra; in this class it is one of upgrade, maintenance,
     * developer or vpn. It then finishes the launcher, so Back does not return to the splash
     * screen.
     */
    public final void openDialogActivity(String from) {

        Intent intent = new Intent(this, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the active network reports VPN transport; a missing
     * ConnectivityManager, no active network, or null capabilities all give false.
     */
    private boolean isVPNConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes the splash screen at once; every other key goes to the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
