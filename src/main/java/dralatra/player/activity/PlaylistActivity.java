/*
 * Builds a landscape screen with a network-type icon, the current date, the account name, seven
 * navigation views and optional shimmer placeholders. onCreate wires each navigation view to
 * PlaylistNavClickListener by index and applies the shimmer setting. On non-TV devices it also
 * checks for updates and preloads ads according to flags in PlaybackState. It then requests
 * permissions and schedules a DeferredTask 600 ms later on the main thread. Other code can set
 * PlaybackState.refreshDates or recreatePending to have the next onResume re-apply the shimmer
 * setting or rebuild the activity. BACK opens a dialog instead of leaving.
 */
package dralatra.player.activity;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import ads.AdLoadListener;
import ads.AdRequestHelper;

import ads.AdRequestParams;

import ads.AdRequestBuilder;

import ads.AdUnitLoader;

import prefs.PrefUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ShimmerEffects;

import com.google.android.gms.internal.ads.lc;

import app.keepalive.DeferredTask;

import bootstrap.ActivityBootstrap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import app.network.NetworkUtils;
import app.core.UpdateChecker;

import app.listeners.PlaylistNavClickListener;

import permission.PermissionCallback;
import permission.PermissionManager;

import state.PlaybackState;

import util.AppUtils;

public class PlaylistActivity extends b_2 {

    public static final int NO_FLAGS = 0;

    public SettingsStore accountManager;
    public ShimmerEffects shimmerView1, shimmerView2, shimmerView3;

    @Override
    public final int Z() {
        return 2131624010;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        x_2 callback = new x_2(this, 8);
        getOnBackPressedDispatcher().addCallback(this, callback);

        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));

        accountManager = new SettingsStore(this, 7);

        ImageView appIcon = findViewById(2131427909);
        // The offline icon is set first and any matching connection type overwrites it. The checks
        // run Wi-Fi, then Ethernet, then mobile, so a device reporting several shows the first
        // match. When the network is available but none of the three matches, the layout's default
        // image stays.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            appIcon.setImageResource(2131231305);
        }
        if (NetworkUtils.isWifiConnected(this)) {
            appIcon.setImageResource(2131231537);
        } else if (NetworkUtils.isEthernetConnected(this)) {
            appIcon.setImageResource(2131231304);
        } else if (NetworkUtils.isMobileConnected(this)) {
            appIcon.setImageResource(2131231193);
        }


        TextView dateTv = findViewById(2131427818);
        // A failure here is swallowed and leaves the date view with its layout text.
        try {
            // Without an explicit Locale the default one names the weekday and month; the pattern
            // gives abbreviated weekday, unpadded day, abbreviated month and four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            dateTv.setText(sdf.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        TextView profileNameTv = findViewById(2131428550);
        try {
            // Label and account name are joined with one space; on failure the view keeps its
            // layout text.
            profileNameTv.setText(getString(2131952325) +" "+accountManager.getAnyName());
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        // The seven views share one listener class and differ only in the index passed.
        findViewById(2131427869).setOnClickListener(new PlaylistNavClickListener(this, 0));
        findViewById(2131427850).setOnClickListener(new PlaylistNavClickListener(this, 1));
        findViewById(2131427877).setOnClickListener(new PlaylistNavClickListener(this, 2));
        findViewById(2131427892).setOnClickListener(new PlaylistNavClickListener(this, 3));
        findViewById(2131428323).setOnClickListener(new PlaylistNavClickListener(this, 4));
        findViewById(2131428321).setOnClickListener(new PlaylistNavClickListener(this, 5));
        findViewById(2131428322).setOnClickListener(new PlaylistNavClickListener(this, 6));

        if (AppUtils.isTvBox(this)) {
            findViewById(2131428321).requestFocus();
        }

        // Assign ShimmerView layouts from the XML to instances
        shimmerView1 = findViewById(2131428336);
        shimmerView2 = findViewById(2131428337);
        shimmerView3 = findViewById(2131428338);

        // Applies the saved shimmer setting at startup. onResume re-applies it only when
        // PlaybackState.refreshDates is set.
        toggleShimmerVisibility();

        if (!AppUtils.isTvBox(this)) {
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.check();

            // One interstitial is preloaded if any of the live, movies, series, episodes or player
            // interstitial flags is true.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies
                    || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes
                    || PlaybackState.isInterstitialPlayer)) {
                lc.a(getApplicationContext(),
                        PlaybackState.interstitialAdUnitId,
                        new AdRequestParams(new AdRequestBuilder(15)), new AdLoadListener());
            }

            // When npaEnabled is true the secondary ad unit is loaded with an extras bundle
            // mapping "npa" to "1"; otherwise that unit is not loaded here.
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdUnitLoader.load(getApplicationContext(),
                        PlaybackState.secondaryAdUnitId,
                        new AdRequestParams(builder), new AdRequestHelper());
            }
        }

        // Request permissions, then run the deferred task
        PermissionManager permissionManager = PermissionManager.getInstance();
        permissionManager.requestPermission(false, new PermissionCallback());

        // Posted to the main looper, so the task runs on the UI thread roughly 600 ms later, which
        // can be after onResume.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(29, this), 600);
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
        // Each flag is cleared before its work runs, so one request triggers that work on one
        // resume only.
        if(Boolean.TRUE.equals(PlaybackState.refreshDates)) {
            PlaybackState.refreshDates = false;
            toggleShimmerVisibility();
        }
        if(Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            // If both flags are set the shimmer update still runs first; the rebuilt instance
            // applies the setting again from its own onCreate.
            recreate();
        }
        super.onResume();
    }

    /**
     * Shows the three shimmers unless isShimmerHome returns exactly Boolean.FALSE, so both true
     * and null mean visible; accountManager and the three views must already be assigned before
     * this runs.
     */
    public final void toggleShimmerVisibility() {
        if(!Boolean.FALSE.equals(accountManager.isShimmerHome())) {
            shimmerView1.setVisibility(View.VISIBLE);
            shimmerView2.setVisibility(View.VISIBLE);
            shimmerView3.setVisibility(View.VISIBLE);
        } else {
            shimmerView1.setVisibility(View.GONE);
            shimmerView2.setVisibility(View.GONE);
            shimmerView3.setVisibility(View.GONE);
        }
    }
}
