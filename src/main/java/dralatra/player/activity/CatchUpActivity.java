/*
 * Landscape screen that lists catch-up items in a two-column grid, with the loading done by
 * ActivityAsyncTask once onCreate has set up the fields. updateEmptyState chooses between the grid
 * and an inflated empty layout, based on whether items holds anything. A back button, the Back key
 * and Home lead away from the screen. onDestroy cancels a progress dialog that is still showing.
 */
package dralatra.player.activity;

import dralatra.player.adapter.FilterableAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

import click.ActivityClickListener;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.R;

import com.google.android.gms.internal.measurement.D1_2;

import util.AppUtils;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import data.ContentRepository;

import app.listeners.CatchUpListener;
import app.listeners.ActivityAsyncTask;

public class CatchUpActivity extends b_2 {

    public static final int DEFAULT_FLAGS = 0;
    public RecyclerView recyclerView;
    public D1_2 adapter;
    public ArrayList items;
    /**
     * Holds the empty-state layout; it is visible only while items is empty.
     */
    public FrameLayout container;
    public ProgressDialog progressDialog;
    public ContentRepository loader;
    public FilterableAdapter filterAdapter;

    @Override
    public final int Z() {
        return R.layout.activity_catchup;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(CatchUpActivity.this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.llt_main).setBackgroundResource(AppUtils.getBackgroundResource(CatchUpActivity.this));

        // The back button uses code 12 and is hidden on TV boxes, where the remote's Back key does
        // the same job through onKeyDown.
        findViewById(R.id.btn_menu_back).setOnClickListener(new ActivityClickListener(12,CatchUpActivity.this));
        if (AppUtils.isTvBox(CatchUpActivity.this)) {
            findViewById(R.id.btn_menu_back).setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(this,Boolean.TRUE);
        loader = new ContentRepository(CatchUpActivity.this, 8);
        // Built with code 4 and a CatchUpListener bound to this activity.
        adapter = new D1_2(4, CatchUpActivity.this, new CatchUpListener(CatchUpActivity.this));

        // Starts empty; updateEmptyState reads it to decide which view to show.
        items = new ArrayList<>();
        container = findViewById(R.id.frame_content);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Started last, once items, adapter, loader, container and recyclerView have all been
        // assigned.
        new ActivityAsyncTask(CatchUpActivity.this,0).execute();
    }

    /**
     * With items present, the grid is shown and, on a TV box, takes focus. With none, the
     * container is cleared before a fresh empty layout is inflated, so repeated calls do not stack
     * copies. The layout's description view is hidden. Inflating with a null root means the
     * layout's own root layout parameters are not applied.
     */
    public final void updateEmptyState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            if (AppUtils.isTvBox(CatchUpActivity.this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
            view.findViewById(R.id.desc).setVisibility(View.GONE);
            container.addView(view);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels a dialog that is still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * On ACTION_DOWN, Back finishes and Home goes through AppUtils.goHome, each consuming the
     * event; other keys go to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(CatchUpActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
