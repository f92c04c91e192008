/*
 * Runs a search in one content category, chosen by the page intent extra, and shows the results in
 * a six-column grid. onCreate sets up the landscape screen and wires the back button, the search
 * button and the search field's editor action to listener objects. performSearch starts a task for
 * the field's current text, and the task and callback types depend on the category.
 * toggleEmptyView switches between the result grid and an empty-data placeholder.
 */
package dralatra.player.activity;

import app.task2.ApiTask;
import task.TaskWrapper;

import androidx.recyclerview.widget.DefaultItemAnimator;

import dralatra.player.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.listeners.ActivityCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActivityCallbackRouter;
import app.listeners.HideKeyboardEditorListener;
import app.listeners.SearchToolbarClickListener;

public class SearchActivity extends b_2 {

    /**
     * Passed as the first argument of ActivityCallback2 in both Live searches.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;

    /**
     * Category from the page extra, read by performSearch; it is null when the extra is missing.
     */
    public String pageType;

    public ProgressBar loadingBar;
    public FrameLayout emptyContainer;
    public RecyclerView resultList;
    public EditText searchInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.top_bar_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.btn_back).setOnClickListener(new SearchToolbarClickListener(this, 0));
        // On TV boxes the back button is hidden; the remote's Back key is handled in onKeyDown.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        pageType = getIntent().getStringExtra("page");

        loadingBar = findViewById(R.id.progress_bar);
        emptyContainer = findViewById(R.id.empty_container);
        findViewById(R.id.btn_search).setOnClickListener(new SearchToolbarClickListener(this, 1));
        resultList = findViewById(R.id.list_items);
        // Created with one span and then set to six, so results show in six columns.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
        mGridLayoutManager.setSpanCount(6);
        resultList.setLayoutManager(mGridLayoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());

        searchInput = findViewById(R.id.search_view);
        searchInput.setOnEditorActionListener(new HideKeyboardEditorListener(this, 8));
        // On TV boxes the search field takes focus at start so the remote can type right away.
        if (AppUtils.isTvBox(this)){
            searchInput.requestFocus();
        }

    }

    /**
     * Starts a search for the field's current text according to pageType. Movie and MoviePlaylist
     * share an ActivityCallbackRouter, and Live and LivePlaylist share an ActivityCallback2. The
     * playlist variants pass true to TaskWrapper and the others pass false, while Series uses
     * ApiTask. A null pageType makes the String switch throw NullPointerException, and any
     * unlisted value starts nothing.
     */
    public final void performSearch() {
        switch (pageType) {
            case "Movie":
                new TaskWrapper(
                        this,
                        false,
                        searchInput.getText().toString(),
                        new ActivityCallbackRouter(4, this)
                ).execute();
                break;
            case "MoviePlaylist":
                new TaskWrapper(
                        this,
                        true,
                        searchInput.getText().toString(),
                        new ActivityCallbackRouter(4, this)
                ).execute();
                break;
            case "LivePlaylist":
                new TaskWrapper(
                        this,
                        true,
                        searchInput.getText().toString(),
                        new ActivityCallback2(DEFAULT_PAGE_INDEX,this)
                ).execute();
                break;
            case "Live":
                new TaskWrapper(
                        this,
                        false,
                        searchInput.getText().toString(),
                        new ActivityCallback2(DEFAULT_PAGE_INDEX,this)
                ).execute();
                break;
            case "Series":
                new ApiTask(this, searchInput.getText().toString(), new ActivityCallback(1, this)).execute();
                break;
        }
    }

    /**
     * FALSE shows the result grid. TRUE or null clears the container and inflates a fresh
     * empty-data view with its loading text hidden, so repeated calls never stack views.
     */
    public final void toggleEmptyView(Boolean show) {
        if (Boolean.FALSE.equals(show)) {
            resultList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View progressView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_data, null);
            progressView.findViewById(R.id.loading_bar_text).setVisibility(View.GONE);
            emptyContainer.addView(progressView);
        }
    }

    /**
     * Back on key-down finishes the activity and Home calls AppUtils.goHome, and both consume the
     * event; anything else goes to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the activity_search layout resource id.
     */
    @Override
    public final int Z() {return R.layout.activity_search;}
}
