/*
 * Landscape screen with a category list beside a grid of items, each in its own RecyclerView.
 * onCreate wires the views, sizes the grid at 6 columns on TV boxes and 5 elsewhere, attaches an
 * InfiniteScrollListener and posts a DeferredTask that runs after onCreate returns. loadFilters
 * starts a LiveLoadTask whose results go through an ActivityCallbackRouter. selectFilter switches
 * category by cancelling that task, emptying selectedItems, refreshing the grid adapter and
 * posting a FilterSelectRunnable. updateEmptyState shows either the grid or a not-found view,
 * depending on whether selectedItems is empty.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;
import helper.FilterSelectRunnable;
import app.keepalive.DeferredTask;
import app.listeners.ActivityCallbackRouter;
import app.listeners.FilterActionClick;
import app.listeners.InfiniteScrollListener;
import model.Category;
import task.LiveLoadTask;
import androidx.recyclerview.widget.DefaultItemAnimator;
import util.AppUtils;
import utils.BackgroundTask;

import dralatra.player.adapter.CategoryAdapter;
import dralatra.player.adapter.MultiTypeAdapter;

import dralatra.player.R;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Filtered item grid with a category list beside it. The paging state (pageNumber, offset) and
 * categoryId are what each LiveLoadTask is built from.
 */
public class FilterActivity extends b_2 {

    public static final int defaultCode;
    public RecyclerView gridRecycler, secondaryRecycler;
    /**
     * filters holds Category objects, as selectFilter casts them; selectedItems is what
     * updateEmptyState checks to choose between the grid and the not-found view.
     */
    public ArrayList filters, selectedItems;
    public CategoryAdapter filterAdapter;
    public FrameLayout emptyContainer;
    public Boolean filterChanged = Boolean.FALSE, isFiltering = Boolean.FALSE, isReady = Boolean.FALSE;
    public ProgressDialog progressDialog;
    /**
     * Kept so selectFilter can cancel the request still running; null until loadFilters first
     * runs.
     */
    public LiveLoadTask requestTask;
    public MultiTypeAdapter filterLoader;
    public ProgressBar loadingBar;
    public int pageNumber = 1;
    public String categoryId = "0";
    public int offset = 0;
    /**
     * Starts at 1 and is overwritten with the chosen index by selectFilter.
     */
    public int selectedPosition = 1;

    static {
        defaultCode = 0;
    }


    @Override
    public final int Z() {
        return R.layout.activity_filter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.main_bg).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // The back button and the search icon share FilterActionClick, built with 0 and 1
        // respectively.
        findViewById(R.id.back_btn).setOnClickListener(new FilterActionClick(this, 0));

        if(AppUtils.isTvBox(this)){
            findViewById(R.id.back_btn).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this, Boolean.TRUE);
        selectedItems = new ArrayList<>();
        filters = new ArrayList<>();

        TextView title = findViewById(R.id.headertv);
        title.setText(getString(R.string.filter));

        loadingBar = findViewById(R.id.pb);
        emptyContainer = findViewById(R.id.error_layout);
        findViewById(R.id.iv_search).setOnClickListener(new FilterActionClick(this, 1));


        gridRecycler = findViewById(R.id.rv);
        // Built with one span and reset right after: 6 columns on TV boxes, 5 otherwise.
        GridLayoutManager gridManager = new GridLayoutManager(this, 1);
        int gridValue = AppUtils.isTvBox(this) ? 6 : 5;
        gridManager.setSpanCount(gridValue);
        gridRecycler.setLayoutManager(gridManager);
        gridRecycler.setItemAnimator(new DefaultItemAnimator());
        gridRecycler.addOnScrollListener(new InfiniteScrollListener(this, gridManager, 0));

        secondaryRecycler = findViewById(R.id.rv_cat);
        LinearLayoutManager secondaryManager = new LinearLayoutManager(this);
        secondaryRecycler.setLayoutManager(secondaryManager);
        secondaryRecycler.setItemAnimator(new DefaultItemAnimator());

        Handler defer = new Handler(Looper.getMainLooper());
        // Posted from onCreate with no delay, the DeferredTask still runs on a later main-loop
        // pass, after onCreate has returned.
        defer.postDelayed(new DeferredTask(22, this), 0L);
        // INVISIBLE keeps the category box's space in the layout, unlike GONE.
        findViewById(R.id.cat_box).setVisibility(View.INVISIBLE);
    }

    public final void loadFilters() {
        // Each call replaces requestTask without cancelling the task it held before.
        this.requestTask = new LiveLoadTask(this, pageNumber, categoryId, offset, new ActivityCallbackRouter(0, this));
        requestTask.execute();
    }

    public final void selectFilter(int index) {
        // An index outside filters is ignored: with 5 filters, index 5 or -1 changes nothing.
        if (index >= 0 && index < filters.size()) {
            selectedPosition = index;
            // Set before the cancel and before the posted runnable runs, so anything built
            // afterwards sees the new category.
            categoryId = ((Category) filters.get(index)).id;
            filterAdapter.setSelectedPosition(index);
            BackgroundTask cancelTask = this.requestTask;
            if (cancelTask != null) {
                // Cancels the request still tied to the previous category.
                cancelTask.cancel();
            }
            if (!this.selectedItems.isEmpty()) {
                this.selectedItems.clear();
            }

            MultiTypeAdapter itemListAdapter = this.filterLoader;
            if (itemListAdapter != null) {
                // The grid is notified after the clear so it stops showing the previous category's
                // items.
                itemListAdapter.notifyDataSetChanged();
            }

            this.filterChanged = Boolean.TRUE;

            Handler handler = new Handler(Looper.getMainLooper());
            FilterSelectRunnable filterSelectRunnable = new FilterSelectRunnable(this, index, 4);
            // Zero delay still defers the runnable until after this method returns.
            handler.postDelayed(filterSelectRunnable, 0L);
        }
    }

    /**
     * Visibility values are View constants: 0 is VISIBLE and 8 is GONE.
     */
    public final void updateEmptyState() {
        if (!this.selectedItems.isEmpty()) {
            this.gridRecycler.setVisibility(0);
            this.emptyContainer.setVisibility(8);
        } else {
            this.gridRecycler.setVisibility(8);
            this.emptyContainer.setVisibility(0);
            // Old children are removed first, so repeated calls leave one not-found view rather
            // than a stack of them.
            this.emptyContainer.removeAllViews();
            LayoutInflater systemService = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View inflate = systemService.inflate(R.layout.layout_not_found, null);
            // Hides the subtitle of the inflated not-found layout.
            inflate.findViewById(R.id.error_sub_tv).setVisibility(8);
            this.emptyContainer.addView(inflate);
        }
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // A dialog still showing when the activity is destroyed would leak its window, so it
            // is cancelled before super.onDestroy.
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK -> { // back
                    finish();
                    return true;
                }
                case KeyEvent.KEYCODE_HOME -> { // home
                    AppUtils.goHome(this);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
