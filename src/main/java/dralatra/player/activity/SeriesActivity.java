/*
 * Shows series content in landscape, with a vertical category list and a grid of items that
 * ContentLoadTask loads a page at a time. Startup posts SeriesTask mode 0 to the main looper.
 * selectSeason cancels any running fetch, clears the item list, maps the category id to seriesType
 * and posts SeriesTask mode 2. fetchEpisodes reads the shared pageNumber, categoryId and
 * seriesType fields as they stand when it is called. refreshEmptyState switches between the grid
 * and an inflated empty view depending on whether episodeItems holds anything.
 */
package dralatra.player.activity;

import app.dialog.DialogHelper;

import app.task2.ContentLoadTask;

import dralatra.player.adapter.CardAdapter;
import dralatra.player.adapter.CategoryAdapter;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.D1_2;

import androidx.activity.result.ActivityResultLauncher;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import app.listeners.ActivityCallback;
import app.listeners.InfiniteScrollListener;
import app.listeners.SeriesCallback;
import app.listeners.SeriesMenuClickListener;
import app.listeners.SeriesTask;

import util.AppUtils;

import model.Category;

import dralatra.player.R;

public class SeriesActivity extends b_2 {

    /**
     * The category list is indexed by selectedIndex. playEpisode reads it without a bounds check,
     * so selectedIndex must be within range whenever that method runs.
     */
    public ArrayList<Category> seriesItems;
    public RecyclerView episodeGrid, seasonList;
    /**
     * pageNumber and selectedIndex both start at 1. seriesType defaults to 0, and selectSeason
     * sets it to 1, 2 or 3 for the matching category ids.
     */
    public int pageNumber = 1, selectedIndex = 1, seriesType = 0;
    public static final int initialIndex = 0;
    public String categoryId = "0";
    public ProgressDialog progressDialog;
    public D1_2 episodeAdapter;
    public CategoryAdapter seasonAdapter;
    public ArrayList episodeItems;
    public ContentLoadTask episodeFetcher;
    public Boolean isLoadingEpisodes = false, isSeriesLoaded = false, isPlaying = false;
    public ProgressBar loadingBar;
    public FrameLayout emptyContainer;
    public CardAdapter pageLoader;

    @Override
    public final int Z() {
        return 2131623970;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);ActivityBootstrap.applyLocale(this);ActivityBootstrap.setupScreen(this);

        TextView title = findViewById(R.id.app_name);
        title.setText(getString(2131952243));

        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));
        findViewById(R.id.iv_menu_back).setOnClickListener(new SeriesMenuClickListener(this, 3));

        if(AppUtils.isTvBox(this)){
            findViewById(R.id.iv_menu_back).setVisibility(View.GONE);
        }

        loadingBar = findViewById(R.id.pb_loading);
        emptyContainer = findViewById(R.id.fl_empty_view);
        episodeGrid = findViewById(R.id.rv_episode_list);
        seasonList = findViewById(R.id.rv_category_menu_list);

        progressDialog = new ProgressDialog(this, Boolean.TRUE);

        episodeAdapter = new D1_2(4, this, new SeriesCallback(this,3));
        episodeItems = new ArrayList<>();
        seriesItems = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // The grid shows 6 columns on a TV box and 5 otherwise, replacing the single column given
        // to the constructor.
        layoutManager.setSpanCount(AppUtils.isTvBox(this) ? 6 : 5);
        episodeGrid.setLayoutManager(layoutManager);
        episodeGrid.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener gets the same layout manager that the grid uses.
        episodeGrid.addOnScrollListener(new InfiniteScrollListener(this, layoutManager, 4));

        LinearLayoutManager seasonalManager = new LinearLayoutManager(this);
        seasonList.setLayoutManager(seasonalManager);
        seasonList.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.fl_favourite).setOnClickListener(new SeriesMenuClickListener(this, 0));
        findViewById(R.id.fl_recently_watched).setOnClickListener(new SeriesMenuClickListener(this, 1));
        findViewById(R.id.fl_search).setOnClickListener(new SeriesMenuClickListener(this, 2));

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new SeriesTask(this, 0);

        // A post with zero delay runs the task on a later turn of the main loop, after onCreate
        // has returned, rather than running it inline.
        mainHandler.postDelayed(myRunnable,0);
    }

    @Override
    public final void onDestroy() {
        // A showing progress dialog is cancelled before destruction, so it is not left attached to
        // a window that is going away.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back finishes this activity and returns true, so the superclass never sees the
                // key.
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(SeriesActivity.this);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public final ActivityResultLauncher resultLauncher;
    /**
     * The result launcher is assigned in the constructor, so it is already set before onCreate
     * runs.
     */
    public SeriesActivity() {
        resultLauncher = n(new SeriesCallback(this, 2), new ActivityResultContracts.StartActivityForResult());
    }

    /**
     * When AppUtils.isLocked reports the selected category's name, an input dialog is shown
     * first. Otherwise playback is posted to the main thread.
     */
    public final void playEpisode() {
        if (AppUtils.isLocked(seriesItems.get(selectedIndex).name)) {
            DialogHelper.showInputDialog(this, selectedIndex, new SeriesCallback(this, 1));
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new SeriesTask(this, 1);
            mainHandler.postDelayed(myRunnable, 0);
        }
    }

    public final void selectSeason(int index) {
        // An out-of-range index, such as -1 or a value equal to the list size, returns at once and
        // leaves the current selection and items unchanged.
        if (index < 0 || index >= seriesItems.size()) return;

        selectedIndex = index;
        categoryId = seriesItems.get(selectedIndex).id;
        seasonAdapter.setSelectedPosition(selectedIndex);

        // The fetch for the previously selected category is cancelled before a new one starts.
        if (episodeFetcher != null) {
            episodeFetcher.cancel();
        }
        isLoadingEpisodes = true;
        if (!episodeItems.isEmpty()) {
            episodeItems.clear();
        }
        // The item list is always cleared, but pageLoader is notified only when one has been set.
        if (pageLoader != null) {
            pageLoader.notifyDataSetChanged();
        }

        // Id "01" maps to 1, "02" to 2 and "03" to 3. Any other id, such as "57", gives seriesType
        // 0.
        switch (seriesItems.get(selectedIndex).id) {
            case "02":
                seriesType = 2;
                break;
            case "01":
                seriesType = 1;
                break;
            case "03":
                seriesType = 3;
                break;
            default:
                seriesType = 0;
                break;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new SeriesTask(this, 2);
        mainHandler.postDelayed(myRunnable,0);
    }
    public final void fetchEpisodes() {
        // Each call creates a new task with the current page, category and type. It is stored in
        // episodeFetcher so that selectSeason can cancel it.
        episodeFetcher = new ContentLoadTask(this, pageNumber, categoryId, seriesType, new ActivityCallback(2, this));
        episodeFetcher.execute();
    }

    public final void refreshEmptyState() {
        if (!episodeItems.isEmpty()) {
            episodeGrid.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            episodeGrid.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container before adding keeps a single empty view, so repeated calls do
            // not stack copies.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means layout params from the inflated root are not
            // applied to the view.
            View emptyView = inflater.inflate(2131624259, null);
            emptyContainer.addView(emptyView);
        }
    }
}
