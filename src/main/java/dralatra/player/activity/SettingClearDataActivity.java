/*
 * Shows a two-column grid of clear-data options whose first entry carries the combined size of the
 * app's internal and external cache directories. onCreate measures that size once, stores the
 * formatted text in cacheSize, and then builds the list through refreshItems. refreshItems clears
 * and refills the same items list that the adapter holds. The number of entries depends on the
 * login type read from SettingsStore. Item clicks go to a SettingsResultCallback, and
 * startClearTask shows the progress dialog before posting a ClearDataTask to the main thread. The
 * DatabaseHelper opened in onCreate is closed in onDestroy.
 */
package dralatra.player.activity;

import dralatra.player.adapter.OptionListAdapter;

import bootstrap.ActivityBootstrap;

import database.DatabaseHelper;

import click.ActivityClickListener;

import app.listeners.SettingsResultCallback;

import app.model.MenuItem;

import app.settings.SettingsStore;

import task.ClearDataTask;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.Z1_2;

import dralatra.player.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class SettingClearDataActivity extends b_2 {

    public DatabaseHelper database;
    public SettingsStore prefs;
    public String cacheSize;
    public Boolean isTelevision;
    public ArrayList items;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public OptionListAdapter adapter;

    public Boolean isClearingImages = false;
    public Boolean isClearingCookies = false;
    public Boolean isClearingHistory = false;
    public Boolean isClearingDownloads = false;
    public Boolean isClearingEpg = false;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Adds up the byte lengths of all regular files under the directory, recursing into
     * subdirectories; for example, a 100-byte file plus a subfolder holding a 50-byte file gives
     * 150. A null directory or a null listFiles result throws inside the try, so that call returns
     * 0. Because each recursive call catches its own failures, a bad subfolder adds 0 without
     * losing the sizes already counted.
     */
    public static long getDirectorySize(File directory) {
        long size = 0;
        try {
            File[] files = directory.listFiles();
            Objects.requireNonNull(files);
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory()) {
                        size += getDirectorySize(file);
                    } else if (file.isFile()) {
                        size += file.length();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return size;
    }

    @Override
    public final int Z(){
        return R.layout.activity_setting_clear_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // set background
        findViewById(R.id.backgroundView).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // Kept as a field because refreshItems reads it again to decide whether to focus the grid.
        isTelevision = AppUtils.isTvBox(this);

        // back
        findViewById(R.id.btnBack).setOnClickListener(new ActivityClickListener(25, this));
        // On TV boxes the on-screen back button is removed, leaving the hardware back key.
        if (Boolean.TRUE.equals(isTelevision)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }

        prefs = new SettingsStore(this, 7);
        database = new DatabaseHelper(this);

        progressDialog = new ProgressDialog(this, true);
        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // getExternalCacheDir can return null when shared storage is unavailable;
            // getDirectorySize then adds 0 for it instead of throwing.
            long totalCacheSize = getDirectorySize(getCacheDir()) + getDirectorySize(getExternalCacheDir());
            cacheSize = Z1_2.k(totalCacheSize);
        } catch (Exception e) {
            // Fallback label used if measuring or formatting the size throws, so the first grid
            // entry always has a size suffix.
            cacheSize = "0 MB";
        }

        // Must run after cacheSize is set, because the first entry's label is built from it.
        refreshItems();
    }

    @Override
    public final void onDestroy() {
        try {
            database.close();
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    // Shows the progress dialog and runs the clear task after a short delay
    public final void startClearTask(String card_id, String card_type){
        // An empty id returns without showing the dialog or posting any task.
        if (card_id.isEmpty()){
            return;
        }
        // The dialog is shown first, and the task is posted to the main looper with a 500 ms
        // delay, so it runs on the UI thread after the dialog has appeared.
        progressDialog.show();
        final Handler handle = new Handler(Looper.getMainLooper());
        handle.postDelayed(new ClearDataTask(this, card_id, card_type, 18), 500);
    }

    /**
     * Rebuilds the entries in place: index 0 is always clear-all with the current cacheSize. Login
     * types "one_ui" and "stream" add five more entries (six in total), and any other login type
     * leaves one. The adapter and recyclerView share this list.
     */
    public final void refreshItems() {
        if (!items.isEmpty()) {
            items.clear();
        }

        items.add(new MenuItem(getResources().getString(R.string.clear_all_cache) + " " + cacheSize, R.drawable.ic_clear_all));

        if (prefs.getLoginType().equals("one_ui") || prefs.getLoginType().equals("stream")) {
            items.add(new MenuItem(getResources().getString(R.string.clear_images), R.drawable.ic_clear));
            items.add(new MenuItem(getResources().getString(R.string.clear_history), R.drawable.ic_clear));
            items.add(new MenuItem(getResources().getString(R.string.clear_download), R.drawable.ic_clear));
            items.add(new MenuItem(getResources().getString(R.string.clear_stream_data), R.drawable.ic_clear));
            items.add(new MenuItem(getResources().getString(R.string.clear_epg_data), R.drawable.ic_clear));
        }

        // The adapter is created only on the first call, and only then does a TV box move focus
        // into the grid. Later calls just notify the existing adapter that the rebuilt list
        // changed.
        if (adapter == null) {
            adapter = new OptionListAdapter(items, new SettingsResultCallback(this), DEFAULT_FLAG);
            recyclerView.setAdapter(adapter);
            if (Boolean.TRUE.equals(isTelevision)){
                recyclerView.requestFocus();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
