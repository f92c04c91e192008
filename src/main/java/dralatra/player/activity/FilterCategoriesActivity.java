/*
 * Landscape screen that shows categories in a three-column grid, loaded by an ActivityAsyncTask
 * started at the end of onCreate. pageType comes from the cat_type intent extra. finishWithResult,
 * which the back key uses, hands pageType back to the caller only when hasResult is true.
 * updateEmptyState switches between the grid and a not-found view, depending on whether categories
 * is empty.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;
import click.ActivityClickListener;
import database.DatabaseHelper;
import app.listeners.ActivityAsyncTask;
import data.ContentRepository;
import androidx.recyclerview.widget.DefaultItemAnimator;
import util.AppUtils;

import dralatra.player.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FilterCategoriesActivity extends b_2 {

    public static final int defaultCode;
    /**
     * The "live" default is replaced in onCreate by the cat_type extra, which is null when that
     * extra is missing.
     */
    public String pageType = "live";
    /**
     * Only when this is true does finishWithResult send a result back.
     */
    public boolean hasResult = false;
    public ArrayList categories;
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;
    public ContentRepository loaderHelper;
    public RecyclerView categoryRecycler;
    public DatabaseHelper categoryAdapter;
    public String pendingType;

    static {
        defaultCode = 0;
    }


    @Override
    public final int Z() {
        return R.layout.activity_filter_cat;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        pageType = getIntent().getStringExtra("cat_type");

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.main_bg).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.back_btn).setOnClickListener(new ActivityClickListener(18, this));

        if(AppUtils.isTvBox(this)){
            findViewById(R.id.back_btn).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this, Boolean.TRUE);
        loaderHelper = new ContentRepository(this, 8);
        categoryAdapter = new DatabaseHelper(this);
        categories = new ArrayList<>();

        emptyContainer = findViewById(R.id.error_layout);
        categoryRecycler = findViewById(R.id.rv);
        int columnCount = 3;
        // Column count 3 is passed to the constructor and set again, so the grid has 3 columns on
        // every device.
        GridLayoutManager gridManager = new GridLayoutManager(this, columnCount);
        gridManager.setSpanCount(columnCount);
        categoryRecycler.setLayoutManager(gridManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());

        // Registered with this activity as its lifecycle owner, so the callback is removed when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 6));
        new ActivityAsyncTask(this, 5).execute();
    }

    public final void finishWithResult() {
        // With hasResult true the caller gets RESULT_OK (-1) and page_type; otherwise no result is
        // set and the caller sees Activity's default, RESULT_CANCELED.
        if (hasResult) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("page_type", pageType);
            setResult(-1, resultIntent);
        }
        finish();
    }

    public final void updateEmptyState() {
        if (!this.categories.isEmpty()) {
            this.categoryRecycler.setVisibility(0);
            this.emptyContainer.setVisibility(8);
            // On TV boxes, focus moves into the grid once it has items.
            if (AppUtils.isTvBox(this)) {
                this.categoryRecycler.requestFocus();
            }
        } else {
            this.categoryRecycler.setVisibility(8);
            this.emptyContainer.setVisibility(0);
            // Cleared first, so repeated calls hold only one not-found view.
            this.emptyContainer.removeAllViews();
            LayoutInflater systemService = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View inflate = systemService.inflate(R.layout.layout_not_found, null);
            inflate.findViewById(R.id.error_sub_tv).setVisibility(8);
            this.emptyContainer.addView(inflate);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelled before super.onDestroy so a showing dialog does not leak its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK -> { // back
                    // Back goes through finishWithResult rather than finish, so pageType can reach
                    // the caller.
                    finishWithResult();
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
