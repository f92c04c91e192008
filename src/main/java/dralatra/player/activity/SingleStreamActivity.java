/*
 * Runs a home screen built around a two-column grid, which ActivityAsyncTask code 8 is started to
 * fill. Four buttons use SingleStreamClickListener, and a network icon reflects the connection
 * type. An ActionRunnable is posted to run after 600 ms. On non-TV devices only, the screen also
 * checks for updates and starts ad loads based on PlaybackState flags. showStreams switches
 * between the grid and an empty placeholder. onResume recreates the activity once when
 * PlaybackState.recreatePending is set, onDestroy closes the database, and the back key opens the
 * auth dialog.
 */
package dralatra.player.activity;

import app.dialog.DialogHelper;

import ads.AdLoadListener;
import ads.AdRequestHelper;

import database.DatabaseHelper;

import ads.AdRequestParams;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.lc;

import state.PlaybackState;

import java.util.ArrayList;
import java.util.Random;

import ads.AdUnitLoader;

import app.network.NetworkUtils;
import app.core.UpdateChecker;

import permission.PermissionCallback;
import permission.PermissionManager;

import prefs.PrefUtils;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.listeners.SingleStreamClickListener;
import app.listeners.ActivityAsyncTask;
import app.listeners.ActionRunnable;

import ads.AdRequestBuilder;

public class SingleStreamActivity extends b_2 {

    public static final int defaultMode = 0;
    public DatabaseHelper database;
    public RecyclerView streamList;
    /**
     * This is a raw list created before the async task starts; showStreams reads only whether it
     * is empty.
     */
    public ArrayList streams;
    public FrameLayout emptyContainer;

    @Override
    public final int Z() {
        return 2131624012;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        x_2 callback = new x_2(this, 14);
        getOnBackPressedDispatcher().addCallback(this, callback);
        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));
        database = new DatabaseHelper(this);
        streams = new ArrayList();
        emptyContainer = findViewById(2131427723);
        streamList = findViewById(2131428278);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        ((GridLayoutManager) layoutManager).setSpanCount(2);
        streamList.setLayoutManager(layoutManager);
        streamList.setItemAnimator(new DefaultItemAnimator());
        // The task starts only after database, streams, emptyContainer and streamList have all
        // been assigned.
        new ActivityAsyncTask(this,8).execute();

        findViewById(2131427892).setOnClickListener(new SingleStreamClickListener(this, 0));
        findViewById(2131427869).setOnClickListener(new SingleStreamClickListener(this, 1));
        findViewById(2131427850).setOnClickListener(new SingleStreamClickListener(this, 2));
        findViewById(2131428004).setOnClickListener(new SingleStreamClickListener(this, 3));

        ImageView btn_wifi = findViewById(2131427909);

        // The offline icon is set first. Then wifi, mobile and ethernet are checked in that order,
        // and the first match replaces it. For example, if both wifi and ethernet report
        // connected, the wifi icon wins; if none match, the earlier icon stays.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            btn_wifi.setImageResource(2131231305);
        }
        // Update the icon for the active connection type
        if (NetworkUtils.isWifiConnected(this)) {
            btn_wifi.setImageResource(2131231537);
        } else if (NetworkUtils.isMobileConnected(this)) {
            btn_wifi.setImageResource(2131231304);
        }  else if (NetworkUtils.isEthernetConnected(this)) {
        btn_wifi.setImageResource(2131231193);
    }

        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable is posted to the main looper, so it runs on the UI thread about 600 ms
        // later.
        handler.postDelayed(new ActionRunnable(10, this), 600);

        // The update check and both ad requests are skipped on TV boxes.
        if (!AppUtils.isTvBox(this)){

            UpdateChecker checker = new UpdateChecker(this);
            checker.check();

            // One request starts when any of the five interstitial flags is set. It uses the
            // application context rather than this activity, together with interstitialAdUnitId.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes || PlaybackState.isInterstitialPlayer)) {
                Context applicationContext = getApplicationContext();
                AdRequestBuilder builder = new AdRequestBuilder(15);
                AdRequestParams adRequest = new AdRequestParams(builder);
                lc.a(applicationContext, PlaybackState.interstitialAdUnitId, adRequest, new AdLoadListener());
            }

            // When npaEnabled is set, the request carries the extra "npa" = "1" and goes out with
            // secondaryAdUnitId.
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Context applicationContext = getApplicationContext();
                Bundle extras = PrefUtils.bundleOf("npa", "1");
                AdRequestBuilder builder = new AdRequestBuilder(15);
                builder.addExtras(extras);
                AdRequestParams adRequest = new AdRequestParams(builder);
                AdUnitLoader.load(applicationContext, PlaybackState.secondaryAdUnitId, adRequest, new AdRequestHelper());
            }
        }

        // The permission request runs on every device type, TV boxes included.
        PermissionManager.getInstance().requestPermission( false, new PermissionCallback());
    }

    /**
     * With items, the grid is shown and the placeholder hidden. With none, TV boxes move focus to
     * the button with listener code 3, and the placeholder is cleared and refilled with a fresh
     * inflated view, so repeated calls do not stack copies.
     */
    public final void showStreams() {
        if(!streams.isEmpty()){
            streamList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            if (AppUtils.isTvBox(this)){
                findViewById(2131428004).requestFocus();
            }
            streamList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(2131624259, null);
            View cactusImage = emptyView.findViewById(2131428493);

            cactusImage.setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // Any failure while closing is ignored, so super.onDestroy always runs.
            database.close();
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate(), so the new instance's onResume does not recreate
        // the activity again.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            recreate();
        }
        super.onResume();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed, opens the auth dialog and never reaches super; all other
        // keys fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showAuthDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
