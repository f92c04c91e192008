/*
 * Shows one catch-up TV category as a two-column landscape grid, with the category name from the
 * intent in the title. The screen switches to an inflated placeholder when the items list is
 * empty. onCreate applies theme, locale and screen setup, binds the views and helpers, and starts
 * an ActivityAsyncTask with code 2 as its final step. updateEmptyState reads items, recyclerView
 * and placeholderContainer, which onCreate assigns, so it can only run after onCreate. Back
 * finishes the activity and Home goes through AppUtils.goHome.
 */
package dralatra.player.activity;

import click.ActivityClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.adapter.MultiAdapter;

import dralatra.player.R;

import com.google.android.gms.internal.measurement.D1_2;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import data.ContentRepository;

import app.listeners.ActivityAsyncTask;
import app.listeners.CatchUpItemClickListener;

import util.AppUtils;

public class CatchUpLiveActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;
    public FrameLayout placeholderContainer;
    public D1_2 layoutHelper;
    public ProgressDialog progressDialog;
    public ArrayList items;
    public MultiAdapter adapter;
    public RecyclerView recyclerView;
    public ContentRepository repository;
    /**
     * Starts as "0", but onCreate overwrites it with the "cat_id" extra, which is null when the
     * intent carries none.
     */
    public String categoryId = "0";

    @Override
    public final int Z() {
        return R.layout.activity_catchup_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.view_oval).setBackgroundResource(AppUtils.getBackgroundResource(this));
        findViewById(R.id.ivBack).setOnClickListener(new ActivityClickListener(14, this));

        // On a TV box the on-screen back arrow is hidden; the Back key handled in onKeyDown still
        // closes the screen.
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.ivBack).setVisibility(View.GONE);
        }

        categoryId = getIntent().getStringExtra("cat_id");
        String catName = getIntent().getStringExtra("cat_name");
        TextView tvTitle = findViewById(R.id.tv_title);
        // With cat_name "Sports" the title reads the catch_up_tv string, then " | Sports"; a
        // missing extra is concatenated as the text "null".
        tvTitle.setText(getString(R.string.catch_up_tv) +" | "+ catName);

        progressDialog = new ProgressDialog(this, true);
        repository = new ContentRepository(this,8);
        layoutHelper = new D1_2(4 ,this, new CatchUpItemClickListener(this));

        items = new ArrayList<>();
        placeholderContainer = findViewById(R.id.placeholderContainer);
        recyclerView = findViewById(R.id.recyclerView);

        // The span count given to the constructor is set again to the same 2, so the grid stays
        // two columns wide.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs last, so the views, list, helpers and repository above are already assigned when
        // the task starts.
        new ActivityAsyncTask(this,2).execute();
    }

    /**
     * Needs a non-null items list, so it only works after onCreate; any non-empty list shows the
     * grid, an empty one shows the placeholder.
     */
    public final void updateEmptyState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderContainer.setVisibility(View.GONE);
            if (AppUtils.isTvBox(this)) {
                // On a TV box focus moves into the grid so the D-pad can reach its entries.
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            placeholderContainer.setVisibility(View.VISIBLE);
            // Emptying first means repeated empty calls leave a single placeholder rather than
            // stacking copies.
            placeholderContainer.removeAllViews();

            // Inflated with a null parent, so the placeholder root's layout params are not
            // resolved against a parent; its linearLayout1 child is then hidden.
            View placeholderView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_placeholder, null);
            placeholderView.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
            placeholderContainer.addView(placeholderView);
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is cancelled before the activity is torn down, so it is not left
        // attached to a dead window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the key-down action is handled; Back and Home are consumed by returning true, and
        // every other key falls through to the superclass.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
