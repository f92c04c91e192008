/*
 * Shows items in a fixed two-column landscape grid once the media-read permission that fits the
 * running Android version is granted. onCreate binds the views and registers a back callback. It
 * posts a task to run after 600 ms and, on devices that are not TV boxes, runs an update check and
 * ad loads driven by PlaybackState flags. It then calls the permission manager and starts an async
 * task only if checkStoragePermission reports the permission already held. updateVideoList swaps
 * between the grid and a no-data view. onResume recreates the screen once whenever
 * PlaybackState.recreatePending is set.
 */
package dralatra.player.activity;

import dralatra.player.adapter.MultiAdapter;

import app.dialog.DialogHelper;

import ads.AdLoadListener;
import ads.AdRequestHelper;

import ads.AdRequestParams;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.lc;

import app.keepalive.IndexedAction;
import app.keepalive.DeferredTask;

import dralatra.player.R;

import androidx.core.content.ContextCompat;

import state.PlaybackState;

import androidx.activity.result.ActivityResultLauncher;

import prefs.PrefUtils;

import bootstrap.ActivityBootstrap;

import app.core.UpdateChecker;

import util.AppUtils;

import java.util.ArrayList;

import app.listeners.LocalStorageClickListener;
import app.listeners.LocalStorageResultCallback;
import app.listeners.ActivityAsyncTask;

public class LocalStorageActivity extends b_2 {

    /**
     * Items for the grid; whether it is empty decides what updateVideoList shows.
     */
    public ArrayList videoItems;
    public RecyclerView videoList;
    public FrameLayout emptyContainer;

    public MultiAdapter videoAdapter;
    public ProgressDialog loadingDialog;

    /**
     * Both launchers are field initialisers, so they exist before onCreate; this one receives the
     * permission string from checkStoragePermission, and the result goes to
     * LocalStorageResultCallback.
     */
    public final ActivityResultLauncher permissionLauncher = n(
            new LocalStorageResultCallback(this), new ActivityResultContracts.RequestPermission());
    public final ActivityResultLauncher settingsLauncher = n(
            new IndexedAction(28, this), new ActivityResultContracts.StartActivityForResult());

    public static final int DEFAULT_SORT = 0;

    /**
     * Returns the layout id for this screen.
     */
    @Override
    public final int Z() {
        return R.layout.activity_local_storage;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.ll_main).setBackgroundResource(AppUtils.getBackgroundResource(this));

        loadingDialog = new ProgressDialog(this, true);

        videoItems = new ArrayList<>();

        findViewById(R.id.btn_setting).setOnClickListener(new LocalStorageClickListener(this, 0));
        findViewById(R.id.btn_folder).setOnClickListener(new LocalStorageClickListener(this, 1));

        emptyContainer = findViewById(R.id.empty_container);
        videoList = findViewById(R.id.content_recycler);

        // Two columns on every device, unlike the category screens, which pick the column count by
        // device type.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        videoList.setLayoutManager(layoutManager);
        videoList.setItemAnimator(new DefaultItemAnimator());

        x_2 callback = new x_2(this, 7);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        // The deferred task runs about 600 ms after onCreate, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(26, this), 600L);

        // TV boxes skip both the update check and every ad request below.
        if (!AppUtils.isTvBox(this)) {
            new UpdateChecker(this).check();
            // One interstitial request is made if any of the five interstitial flags is true, no
            // matter how many are set.
            if (Boolean.TRUE.equals(PlaybackState.isInterstitialLive || PlaybackState.isInterstitialMovies
                    || PlaybackState.isInterstitialSeries || PlaybackState.isInterstitialEpisodes
                    || PlaybackState.isInterstitialPlayer)) {
                Context context = getApplicationContext();
                ads.AdRequestBuilder builder = new ads.AdRequestBuilder(15);
                AdRequestParams adRequest = new AdRequestParams(builder);
                lc.a(context, PlaybackState.interstitialAdUnitId, adRequest, new AdLoadListener());
            }
            // When npaEnabled is true, a second request carries an extras bundle with "npa" set to
            // "1".
            if (Boolean.TRUE.equals(PlaybackState.npaEnabled)) {
                Context context = getApplicationContext();
                Bundle bundle = PrefUtils.bundleOf("npa", "1");
                ads.AdRequestBuilder builder = new ads.AdRequestBuilder(15);
                builder.addExtras(bundle);
                AdRequestParams adRequest = new AdRequestParams(builder);
                ads.AdUnitLoader.load(context, PlaybackState.secondaryAdUnitId, adRequest, new AdRequestHelper());
            }
        }

        permission.PermissionManager.getInstance().requestPermission(false, new permission.PermissionCallback());
        // A missing permission makes checkStoragePermission launch the request and return false,
        // so the async task only starts here when access was already granted.
        if (Boolean.TRUE.equals(checkStoragePermission())) {
            new ActivityAsyncTask(this, 6).execute();
        }
    }

    @Override
    public final void onResume() {
        // The flag is cleared before recreate, so the new instance does not recreate itself again;
        // recreate is called before super.onResume.
        if (Boolean.TRUE.equals(PlaybackState.recreatePending)) {
            PlaybackState.recreatePending = false;
            recreate();
        }
        super.onResume();
    }

    /**
     * Chooses the permission by SDK level: 33 and up asks for READ_MEDIA_VIDEO, 29 to 32 for
     * READ_EXTERNAL_STORAGE, anything older for WRITE_EXTERNAL_STORAGE. On SDK 30, for example,
     * READ_EXTERNAL_STORAGE is checked. Returns true or false, never null.
     */
    public final Boolean checkStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = android.Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= 29) {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission);
            return false;
        }
        return true;
    }

    public final void updateVideoList() {
        if (!videoItems.isEmpty()) {
            videoList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            // On a TV box the grid takes focus, so the remote can move through it at once.
            if (AppUtils.isTvBox(this)) {
                videoList.requestFocus();
            }
        } else {
            videoList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so only one no-data view is ever present.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.part_no_data, null);

            // The no-data layout's "online" view is hidden on this screen.
            popupView.findViewById(R.id.online).setVisibility(View.GONE);

            emptyContainer.addView(popupView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press opens the auth dialog and is consumed instead of finishing the screen;
        // all other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showAuthDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
