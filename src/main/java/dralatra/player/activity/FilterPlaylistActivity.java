/*
 * Shows a landscape screen with a vertical list of filter categories beside a five-column grid of
 * results, which a CatalogLoadTask loads page by page. onCreate builds both lists and then posts a
 * FilterPlaylistTask with index 0 to the main looper, so the first setup runs after onCreate has
 * returned. When a category is picked, selectItem stores that category's name, cancels any load
 * still running and posts a FilterPlaylistItemTask. loadPlaylists starts a load for the current
 * pageNumber and selection. updateEmptyState switches between the grid and a placeholder,
 * depending on filteredItems. The fields are public, and every helper object created here is
 * handed this activity.
 */
package dralatra.player.activity;

import dralatra.player.adapter.CategoryAdapter;

import dralatra.player.adapter.MultiTypeAdapter;

import app.task2.CatalogLoadTask;

import androidx.recyclerview.widget.DefaultItemAnimator;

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
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.R;

import bootstrap.ActivityBootstrap;

import app.keepalive.TaskHandler;

import java.util.ArrayList;

import app.listeners.InfiniteScrollListener;
import app.listeners.FilterPlaylistTask;
import app.listeners.FilterPlaylistItemTask;
import app.listeners.FilterPlaylistClickListener;

import model.Category;

import util.AppUtils;

public class FilterPlaylistActivity extends b_2 {

    /**
     * Index given to the first FilterPlaylistTask posted from onCreate; selectedIndex also starts
     * at this value.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Adapter for the category list; it starts null, and selectItem calls setSelectedPosition on
     * it, so it must be assigned before any selection happens.
     */
    public CategoryAdapter filterAdapter;
    /**
     * Set to true by selectItem once a category has been chosen; it is never reset in this class.
     */
    public Boolean selected = false;
    public Boolean isRefreshing = false;
    public Boolean isPaused = false;
    /**
     * Category list; selectItem casts each element it reads to Category and takes its name.
     */
    public ArrayList filterItems;
    /**
     * Results shown in the grid; updateEmptyState uses its emptiness to choose between the grid
     * and the placeholder.
     */
    public ArrayList filteredItems;
    /**
     * Page number passed to each CatalogLoadTask; it starts at 1.
     */
    public int pageNumber = 1;
    public ProgressBar loadingBar;
    public FrameLayout emptyContainer;
    /**
     * Results adapter; it may still be null, so selectItem refreshes it only when it has been set.
     */
    public MultiTypeAdapter loader;
    public ProgressDialog progressDialog;
    /**
     * Empty until a category is chosen, after which it holds that Category's name, not an id;
     * loadPlaylists passes it to the load task.
     */
    public String selectedPlaylistId = "";
    public int selectedIndex = DEFAULT_INDEX;
    public RecyclerView resultsRecyclerView;
    public RecyclerView filterRecyclerView;

    /**
     * The most recent load task, kept so that selectItem can cancel it.
     */
    public CatalogLoadTask playlistTask;
    @Override
    public final int Z() {
        return R.layout.activity_filter_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.ll_main_adl).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.iv_back_adl).setOnClickListener(new FilterPlaylistClickListener(this, 0));

        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_adl).setVisibility(View.GONE);
        }

        // Created here and cancelled in onDestroy if it is still showing.
        progressDialog = new ProgressDialog(this, true);

        filteredItems = new ArrayList<>();
        filterItems = new ArrayList<>();

        ((TextView) findViewById(R.id.custom_toolbar_tv)).setText(getString(R.string.filter_playlist));
        loadingBar = findViewById(R.id.progress_bar);
        this.emptyContainer = findViewById(R.id.container_empty);

        findViewById(R.id.iv_search).setOnClickListener(new FilterPlaylistClickListener(this, 1));

        resultsRecyclerView = findViewById(R.id.recycler_view);
        // The grid is created with one span and then set to five, so results appear five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(5);
        resultsRecyclerView.setLayoutManager(gridLayoutManager);
        resultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        resultsRecyclerView.addOnScrollListener(new InfiniteScrollListener(this, gridLayoutManager, 1));

        filterRecyclerView = findViewById(R.id.recycler_view_filter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A zero delay still moves the initial category setup to a later pass of the main looper
        // instead of running it inside onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistTask(this, FilterPlaylistActivity.DEFAULT_INDEX), 0);


        // INVISIBLE hides the order label but keeps its space in the layout.
        findViewById(R.id.tv_order).setVisibility(View.INVISIBLE);
    }

    /**
     * Each call replaces playlistTask with a new task for the current pageNumber and
     * selectedPlaylistId; the previous reference is dropped without being cancelled here.
     */
    public final void loadPlaylists() {
        playlistTask = new CatalogLoadTask(this, pageNumber, selectedPlaylistId, new TaskHandler(28, this));
        playlistTask.execute();
    }

    @Override
    public final void onDestroy() {
        // The dialog is cancelled before super.onDestroy so that its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * An empty list or a position at or past the end shows only an error toast; for example, with
     * 3 items, position 3 is rejected, while position 2 selects the last category.
     */
    public final void selectItem(int position) {
        if (filterItems.isEmpty() || position >= filterItems.size()) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.error_no_data), 0);
        } else {
            selectedIndex = position;
            selectedPlaylistId = ((Category) filterItems.get(position)).name;
            filterAdapter.setSelectedPosition(position);
            // The previous load is cancelled before the new selection is posted, so its results do
            // not land after the switch.
            if (playlistTask != null) {
                playlistTask.cancel();
            }
            if (loader != null) {
                loader.notifyDataSetChanged();
            }
            selected = true;
            new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistItemTask(this, position, 1), 0);
        }
    }


    /**
     * removeAllViews runs before each new inflate, so repeated calls never stack placeholders; the
     * placeholder is built again on every empty call.
     */
    public final void updateEmptyState() {
        if (!this.filteredItems.isEmpty()) {
            this.resultsRecyclerView.setVisibility(View.VISIBLE);
            this.emptyContainer.setVisibility(View.GONE);
            return;
        }

        this.resultsRecyclerView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.emptyContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.empty_placeholder_layout, null);
        // Only the icon is hidden, so the placeholder shows its default text.
        emptyView.findViewById(R.id.iv_empty_icon).setVisibility(View.GONE);
        this.emptyContainer.addView(emptyView);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled: Back finishes the activity and Home calls AppUtils.goHome.
        // Every other key and action goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    AppUtils.goHome(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
