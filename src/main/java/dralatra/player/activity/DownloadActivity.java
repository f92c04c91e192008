/*
 * Lists downloaded items in a six-column grid, or shows a no-result view, and shows how full the
 * external storage volume is. onCreate builds the views and the DatabaseHelper, then checks the
 * media or storage permission for the running Android version. If it is granted, it starts
 * ActivityAsyncTask with code 4; if not, it launches a permission request whose result goes to
 * Callback code 20. updateEmptyState and updateStorageInfo toggle the visible views and fill in
 * the storage numbers, and onDestroy cancels the progress dialog and closes the helper.
 */
package dralatra.player.activity;

import click.ActivityClickListener;

import database.DatabaseHelper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import util.AppUtils;

import bootstrap.ActivityBootstrap;

import app.listeners.ActivityAsyncTask;

import runnable.ActionRunnable;

import androidx.core.content.ContextCompat;

import dralatra.player.R;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import callback.Callback;

/**
 * Exibe a lista de downloads ou estado vazio, com indicador de armazenamento e controle de permissões de leitura.
 */
public class DownloadActivity extends b_2 {

    // =========================================================================
    // Constants
    // =========================================================================

    public static final int INITIAL_STATE = 0;

    // =========================================================================
    // Fields
    // =========================================================================

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 0 each time updateStorageInfo(false) posts the animated storage update.
     */
    public int progressCounter = 0;
    /**
     * Built in the constructor, so it exists before onCreate launches it. With the
     * RequestPermission contract, launch takes a single permission string.
     */
    public final ActivityResultLauncher permissionLauncher;
    /**
     * Despite its name this holds the DatabaseHelper; it is created in onCreate and closed in
     * onDestroy.
     */
    public DatabaseHelper downloadAdapter;
    /**
     * A raw ArrayList that stays null until onCreate, so updateEmptyState must not run before
     * onCreate.
     */
    public ArrayList downloadList;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public ProgressBar storageProgress;
    public TextView freeSpaceText;
    public TextView totalSpaceText;
    public ProgressDialog progressDialog;

    // =========================================================================
    // Constructor
    // =========================================================================

    public DownloadActivity() {
        permissionLauncher = n(
                new Callback(20, this),
                new ActivityResultContracts.RequestPermission()
        );
    }

    /**
     * Refreshes storage through the animated path, then shows either the grid or the empty
     * container, never both.
     */
    public final void updateEmptyState() {
        updateStorageInfo(false);

        if (!downloadList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            // Clearing the container first keeps repeated calls with an empty list from stacking
            // several no-result views.
            emptyContainer.removeAllViews();
            LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater1.inflate(R.layout.layout_error_no_result, null);

            // The no-result layout is reused with its error icon hidden.
            view.findViewById(R.id.ImageView_error_icons).setVisibility(View.GONE);

            emptyContainer.addView(view);
        }
    }

    /**
     * Reads free and total bytes of Environment.getExternalStorageDirectory() and turns them into
     * a whole percentage of free space.
     */
    public final void updateStorageInfo(Boolean value) {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long availableBytes = stat.getAvailableBytes();
            long totalBytes = stat.getTotalBytes();

            // Integer percentage, rounded down. Example: 16 GiB free of 64 GiB gives 1600/64 = 25.
            // Multiplying by 100L keeps the product in long before the division.
            int allow = (int) ((availableBytes * 100L) / totalBytes);
            // Only Boolean.FALSE takes the animated path, posting ActionRunnable with the
            // percentage and code 11 after 10 ms. True and null both set the bar directly to the
            // used share, 100 - 25 = 75 in the example.
            if (Boolean.FALSE.equals(value)) {
                progressCounter = 0;
                handler.postDelayed(new ActionRunnable(this, allow, 11), 10);
            } else {
                storageProgress.setProgress(100 - allow);
            }
            // Divides by 1024³, so these are binary gigabytes: 68719476736 bytes prints as 64.00.
            double freeGB = availableBytes / (1024.0 * 1024.0 * 1024.0);
            double totalGB = totalBytes / (1024.0 * 1024.0 * 1024.0);

            // String.format uses the default locale, so the decimal separator follows the device.
            // The Portuguese labels are fixed strings, not resources.
            freeSpaceText.setText(String.format("%.2f GB",freeGB).concat(" Armazenamento livre"));
            totalSpaceText.setText(String.format("%.2f GB",totalGB).concat(" total . Armazenamento interno"));

            findViewById(R.id.free_space_layout).setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any failure, including a zero total that makes the division throw
            // ArithmeticException, hides the whole storage row instead of showing partial numbers.
            findViewById(R.id.free_space_layout).setVisibility(View.GONE);
        }
    }

    // =========================================================================
    // Lifecycle — onCreate
    // =========================================================================

    @Override
    public final int Z() {
        return R.layout.activity_download;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.MaterialProgressBar).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // On a TV box the back button is hidden; the back key handled in onKeyDown still closes
        // the screen.
        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(16, this));
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        // The progress dialog, helper and list are created before any code path can start the
        // loading task.
        progressDialog = new ProgressDialog(this, true);
        downloadAdapter = new DatabaseHelper(this);
        downloadList = new ArrayList();

        storageProgress = findViewById(R.id.storage_progress);
        storageProgress.setMax(100);
        freeSpaceText = findViewById(R.id.free_space);
        totalSpaceText = findViewById(R.id.total_space);
        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recyclerView);

        // Six spans per row; the span count is set again on the next line with the same value.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setSpanCount(6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // API 33 and up asks for READ_MEDIA_VIDEO, API 29 to 32 for READ_EXTERNAL_STORAGE, and
        // older versions for WRITE_EXTERNAL_STORAGE.
        String permission0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission0 = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission0 = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission0 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        Boolean permission = true;
        // When the permission is missing, the same permission is requested and loading is skipped
        // here; what follows the user's answer is left to the launcher's callback.
        if (ContextCompat.checkSelfPermission(this, permission0) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_VIDEO);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            permission = false;
        }
        if (permission) {
            // Runs only when the permission was already granted at creation.
            new ActivityAsyncTask(this, 4).execute();
        }
    }

    // =========================================================================
    // Lifecycle — onDestroy
    // =========================================================================

    @Override
    public final void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // cancelled first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Any exception from closing the helper is swallowed, so super.onDestroy still runs.
        try {
            downloadAdapter.close();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        super.onDestroy();
    }

    // =========================================================================
    // Lifecycle — onKeyDown
    // =========================================================================

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the other activities: ACTION_DOWN of the back key finishes the
        // activity, and everything else goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
