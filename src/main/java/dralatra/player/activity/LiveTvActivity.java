/*
 * Shows a landscape screen with a category list beside a paged grid, filled by one of two loaders
 * chosen by the "pageType" intent extra. onCreate binds the views, creates the empty lists and
 * layout managers, then posts a task to the main looper. selectStream records the picked category,
 * cancels any running loader, empties the grid and posts another task. loadStreams starts the
 * loader for the current pageNumber and selectedStreamId. showContent builds the adapter while
 * isFirstLoad is false and otherwise only refreshes it. The public fields are shared with the
 * listener and task objects that are given this activity.
 */
package dralatra.player.activity;

import dralatra.player.adapter.CategoryAdapter;
import dralatra.player.adapter.MultiTypeAdapter;

import app.dialog.DialogHelper;

import app.task2.CatalogLoadTask;
import task.LiveLoadTask;

import util.AppUtils;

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
import com.google.android.material.datepicker.h_2;

import dralatra.player.R;

import androidx.activity.result.ActivityResultLauncher;

import model.Category;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import app.listeners.InfiniteScrollListener;
import app.listeners.ActivityCallbackRouter;
import app.listeners.LiveTvTask;
import app.listeners.LiveTvListener;
import app.listeners.LiveTvClickListener;

public class LiveTvActivity extends b_2 {

    /**
     * Entries shown in the grid; emptied whenever a different category is picked, and its
     * emptiness decides between the grid and the no-data view.
     */
    public ArrayList contentList;
    /**
     * Categories for the side list; in selectStream the picked entry's name or id becomes
     * selectedStreamId, depending on pageType.
     */
    public ArrayList<Category> items;
    public RecyclerView contentRecycler, categoryList;
    public FrameLayout emptyContainer;
    public ProgressBar loadingBar;

    public MultiTypeAdapter streamAdapter;
    public CategoryAdapter categoryAdapter;
    public ProgressDialog loadingDialog;
    public D1_2 adManager;

    /**
     * Boxed flags are read through Boolean.TRUE/FALSE.equals, so a null value matches neither;
     * isFirstLoad chooses between building and refreshing the adapter in showContent.
     */
    public Boolean isFirstLoad = false, hasPendingSelection = false, isRetrying = false;

    public int pageNumber = 1;
    /**
     * pageType starts as "online" but onCreate overwrites it from the intent extra;
     * selectedStreamId stays "0" until a category is picked.
     */
    public String selectedStreamId = "0", pageType = "online";
    /**
     * qualityLevel is derived from the category id in selectStream and is always 0 to 3;
     * selectedIndex indexes items and is read by openPlayer.
     */
    public int qualityLevel = 0, selectedIndex = 1;
    public static final int DEFAULT_SORT = 0;

    /**
     * Only the loader matching pageType is created, but both references are kept so selectStream
     * can cancel whichever one exists.
     */
    public CatalogLoadTask playlistLoader;
    public LiveLoadTask onlineLoader;

    /**
     * Built as a field initialiser, so the launcher exists before onCreate runs.
     */
    public final ActivityResultLauncher resultLauncher = n(
            new LiveTvListener(this, 2), new ActivityResultContracts.StartActivityForResult());

    /**
     * Returns the shared category layout, the same one MovieActivity returns.
     */
    @Override
    public final int Z() {
        return R.layout.activity_category;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Every later branch compares pageType with "playlist", so any other value takes the
        // online path.
        pageType = getIntent().getStringExtra("pageType");

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        TextView tvHeader = findViewById(R.id.tv_header);
        tvHeader.setText(getString(R.string.menu_live_tv));

        findViewById(R.id.ll_main).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.btn_back).setOnClickListener(new LiveTvClickListener(this, 0));
        // On a TV box the button is hidden; the remote's back key is handled in onKeyDown instead.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        loadingBar = findViewById(R.id.loading_bar);
        emptyContainer = findViewById(R.id.empty_container);

        contentRecycler = findViewById(R.id.content_recycler);
        categoryList = findViewById(R.id.category_list);

        loadingDialog = new ProgressDialog(this, true);

        adManager = new D1_2(4, this,
                new LiveTvListener(this, 3));

        contentList = new ArrayList<>();
        items = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // Six columns on a TV box and five elsewhere; the span of 1 given to the constructor is
        // replaced at once.
        layoutManager.setSpanCount(AppUtils.isTvBox(this) ? 6 : 5);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener gets the same layout manager the grid uses.
        contentRecycler.addOnScrollListener(
                new InfiniteScrollListener(this,
                        layoutManager, 2));

        LinearLayoutManager catLayoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(catLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.btn_prev).setOnClickListener(new LiveTvClickListener(this, 1));
        findViewById(R.id.btn_next).setOnClickListener(new LiveTvClickListener(this, 2));

        // Playlist mode hides the favourites button, so it gets no click listener.
        if (pageType.equals("playlist")) {
            findViewById(R.id.btn_fav).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_fav).setOnClickListener(new LiveTvClickListener(this, 3));
        }

        // A zero-delay post runs the task on a later pass of the main loop, after onCreate has
        // returned and every view is bound.
        new Handler(Looper.getMainLooper()).postDelayed(new LiveTvTask(this, 0),
                0L);
    }

    @Override
    public final void onDestroy() {
        // The dialog is only cancelled when it is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts the loader for the current page; both paths pass pageNumber and selectedStreamId, and
     * only the online path also passes qualityLevel. The task is kept in a field so selectStream
     * can cancel it.
     */
    public final void loadStreams() {
        if (pageType.equals("playlist")) {
            playlistLoader = new CatalogLoadTask(this, pageNumber, selectedStreamId,
                    new ActivityCallbackRouter(2, this));
            playlistLoader.execute();
        } else {
            onlineLoader = new LiveLoadTask(this, pageNumber, selectedStreamId,
                    qualityLevel,
                    new h_2(29, this));
            onlineLoader.execute();
        }
    }

    public final void openPlayer() {
        // If AppUtils.isLocked accepts the selected category's name, an input dialog gets
        // selectedIndex and a listener; otherwise a task is posted straight away.
        if (AppUtils.isLocked(items.get(selectedIndex).name)) {
            DialogHelper.showInputDialog(this, selectedIndex,
                    new LiveTvListener(this, 1));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new LiveTvTask(this, 1),
                    0L);
        }
    }

    public final void selectStream(int position) {
        // A position outside items is ignored and nothing changes.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;

            // Playlist categories are identified by name, online ones by id.
            if (pageType.equals("playlist")) {
                selectedStreamId = items.get(position).name;
            } else {
                selectedStreamId = items.get(position).id;
            }

            categoryAdapter.setSelectedPosition(position);

            // Both loaders are cancelled before the list is cleared, so the previous category's
            // request is not left running.
            if (playlistLoader != null) {
                playlistLoader.cancel();
            }
            if (onlineLoader != null) {
                onlineLoader.cancel();
            }

            hasPendingSelection = true;
            if (!contentList.isEmpty()) {
                contentList.clear();
            }
            // The adapter is still null until showContent has built it once.
            if (streamAdapter != null) streamAdapter.notifyDataSetChanged();

            // Example: an online category with id "02" sets qualityLevel 2, while an id such as
            // "10" falls to the default and gives 0.
            if (!pageType.equals("playlist")) {
                String type = items.get(position).id;
                switch (type) {
                    case "01" -> qualityLevel = 1;
                    case "02" -> qualityLevel = 2;
                    case "03" -> qualityLevel = 3;
                    default -> qualityLevel = 0;
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new LiveTvTask(this, 2),
                    0L);
        }
    }

    public final void showContent() {
        if (Boolean.FALSE.equals(isFirstLoad)) {
            streamAdapter = new MultiTypeAdapter(this, contentList,
                    new LiveTvListener(this, 0));
            contentRecycler.setAdapter(streamAdapter);
            contentRecycler.scheduleLayoutAnimation();
            updateEmptyState();
        } else {
            // A whole page was appended, so the adapter is told its data changed.
            streamAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles between the grid and a freshly inflated no-data view.
     */
    public final void updateEmptyState() {
        if (!contentList.isEmpty()) {
            contentRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            contentRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so repeated empty results never stack several
            // no-data views.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.part_no_data, null);
            emptyContainer.addView(popupView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of BACK and HOME is consumed: back finishes the screen and home
        // calls AppUtils.goHome. Every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
