/*
 * Presents a landscape screen with a category list and a paged card grid, loading each page
 * through the playlist or the online loader as the "pageType" intent extra decides. onCreate binds
 * the views, sets up the lists and layout managers, and posts an initial task to the main looper.
 * Picking a category through selectMovie stores its index and id, stops any loader in flight,
 * empties the grid and posts a follow-up task. loadMovies requests the page for pageNumber and
 * selectedMovieId, while showContent and updateEmptyState put the results on screen. The public
 * fields are shared with the listener and task objects that take this activity.
 */
package dralatra.player.activity;

import dralatra.player.adapter.CardAdapter;
import dralatra.player.adapter.CategoryAdapter;

import app.dialog.DialogHelper;

import app.task2.CatalogLoadTask;
import app.task2.ContentLoadTask;

import androidx.recyclerview.widget.DefaultItemAnimator;

import util.AppUtils;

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

import dralatra.player.R;

import androidx.activity.result.ActivityResultLauncher;

import model.Category;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import app.listeners.InfiniteScrollListener;
import app.listeners.ActivityCallbackRouter;
import app.listeners.MovieListener;
import app.listeners.MovieTask;
import app.listeners.ActivityCallback;
import app.listeners.MovieClickListener;

public class MovieActivity extends b_2 {

    /**
     * Cards in the grid; cleared on every category change, and checked by updateEmptyState to
     * choose between the grid and the no-data view.
     */
    public ArrayList contentList;
    /**
     * Category entries; depending on pageType, the picked entry's name or id is stored in
     * selectedMovieId.
     */
    public ArrayList<Category> items;
    public RecyclerView contentRecycler, categoryList;
    public FrameLayout emptyContainer;
    public ProgressBar loadingBar;

    public CardAdapter movieAdapter;
    public CategoryAdapter categoryAdapter;
    public ProgressDialog loadingDialog;
    public D1_2 adManager;

    /**
     * Read through Boolean.TRUE/FALSE.equals, so null counts as neither value; while isFirstLoad
     * is false, showContent builds a new adapter.
     */
    public Boolean isFirstLoad = false, hasPendingSelection = false, isRetrying = false;

    public int pageNumber = 1;
    /**
     * onCreate replaces the "online" default from the intent; selectedMovieId holds "0" until
     * selectMovie runs.
     */
    public String selectedMovieId = "0", pageType = "online";
    /**
     * selectMovie keeps qualityLevel within 0 to 3; openPlayer reads items at selectedIndex.
     */
    public int qualityLevel = 0, selectedIndex = 1;
    public static final int DEFAULT_SORT = 0;

    /**
     * Each mode creates only its own loader; keeping both fields lets selectMovie cancel whichever
     * one was started.
     */
    public CatalogLoadTask playlistLoader;
    public ContentLoadTask onlineLoader;

    /**
     * Created as a field initialiser, so it exists before onCreate.
     */
    public final ActivityResultLauncher resultLauncher = n(
            new MovieListener(this, 0), new ActivityResultContracts.StartActivityForResult());

    /**
     * Returns the same category layout as LiveTvActivity.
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

        // Only the exact value "playlist" selects the playlist path in the checks below.
        pageType = getIntent().getStringExtra("pageType");

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        TextView tvHeader = findViewById(R.id.tv_header);
        tvHeader.setText(getString(R.string.menu_movie));

        findViewById(R.id.ll_main).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.btn_back).setOnClickListener(new MovieClickListener(this, 3));
        // TV boxes hide the on-screen back button and use the remote key handled in onKeyDown.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        loadingBar = findViewById(R.id.loading_bar);
        emptyContainer = findViewById(R.id.empty_container);

        contentRecycler = findViewById(R.id.content_recycler);
        categoryList = findViewById(R.id.category_list);

        loadingDialog = new ProgressDialog(this, true);

        adManager = new D1_2(4, this,
                new MovieListener(this, 2));

        contentList = new ArrayList<>();
        items = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // The span becomes six on a TV box and five elsewhere, replacing the 1 passed to the
        // constructor.
        layoutManager.setSpanCount(AppUtils.isTvBox(this) ? 6 : 5);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setItemAnimator(new DefaultItemAnimator());
        // The scroll listener shares the grid's layout manager.
        contentRecycler.addOnScrollListener(
                new InfiniteScrollListener(this,
                        layoutManager, 3));

        LinearLayoutManager catLayoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(catLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.btn_prev).setOnClickListener(new MovieClickListener(this, 0));
        findViewById(R.id.btn_next).setOnClickListener(new MovieClickListener(this, 1));

        // The favourites button is hidden in playlist mode and wired only for online content.
        if (pageType.equals("playlist")) {
            findViewById(R.id.btn_fav).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_fav).setOnClickListener(new MovieClickListener(this, 2));
        }

        // With a zero delay the task still waits for a later main-loop pass, so it runs after
        // onCreate completes.
        new Handler(Looper.getMainLooper()).postDelayed(new MovieTask(this, 2),
                0L);
    }

    @Override
    public final void onDestroy() {
        // Cancels the progress dialog only while it is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Playlist mode uses CatalogLoadTask with the page and category name; online mode uses
     * ContentLoadTask, which also gets qualityLevel. The task is stored so a new selection can
     * cancel it.
     */
    public final void loadMovies() {
        if (pageType.equals("playlist")) {
            playlistLoader = new CatalogLoadTask(this, pageNumber, selectedMovieId,
                    new ActivityCallbackRouter(3, this));
            playlistLoader.execute();
        } else {
            onlineLoader = new ContentLoadTask(this, pageNumber,
                    selectedMovieId, qualityLevel, new ActivityCallback(0, this));
            onlineLoader.execute();
        }
    }

    public final void openPlayer() {
        // A category name accepted by AppUtils.isLocked leads to an input dialog for
        // selectedIndex; any other goes straight to a posted task.
        if (AppUtils.isLocked(items.get(selectedIndex).name)) {
            DialogHelper.showInputDialog(this, selectedIndex,
                    new MovieListener(this, 1));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new MovieTask(this, 1),
                    0L);
        }
    }

    public final void selectMovie(int position) {
        // Positions outside items are ignored without effect.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;

            // Playlist entries are keyed by name and online entries by id.
            if (pageType.equals("playlist")) {
                selectedMovieId = items.get(position).name;
            } else {
                selectedMovieId = items.get(position).id;
            }

            categoryAdapter.setSelectedPosition(position);

            // Both loaders are cancelled before the grid is cleared, so no request for the old
            // category keeps running.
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
            // Before the first showContent call there is no adapter to notify.
            if (movieAdapter != null) movieAdapter.notifyDataSetChanged();

            // Example: an online category with id "03" gives qualityLevel 3, and an id such as
            // "15" gives 0.
            if (!pageType.equals("playlist")) {
                String type = items.get(position).id;
                switch (type) {
                    case "01" -> qualityLevel = 1;
                    case "02" -> qualityLevel = 2;
                    case "03" -> qualityLevel = 3;
                    default -> qualityLevel = 0;
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new MovieTask(this, 0),
                    0L);
        }
    }

    public final void showContent() {
        if (Boolean.FALSE.equals(isFirstLoad)) {
            movieAdapter = new CardAdapter(this, contentList,
                    new MovieListener(this, 5));
            contentRecycler.setAdapter(movieAdapter);
            contentRecycler.scheduleLayoutAnimation();
            updateEmptyState();
        } else {
            // A whole page was appended, so the adapter is told its data changed.
            movieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the grid when cards exist, otherwise a newly inflated no-data view.
     */
    public final void updateEmptyState() {
        if (!contentList.isEmpty()) {
            contentRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            contentRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing the container first keeps repeated empty results from adding extra no-data
            // views.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.part_no_data, null);
            emptyContainer.addView(popupView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of BACK and HOME is consumed; back closes the screen, home calls
        // AppUtils.goHome, and other keys reach the superclass.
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
