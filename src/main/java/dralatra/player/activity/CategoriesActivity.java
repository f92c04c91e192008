/*
 * Shows the content categories as a two-column landscape grid, with a placeholder when the items
 * list is empty. onCreate applies theme, locale and screen setup, and creates the repository, a
 * SettingsStore with code 7 and a layout helper tied to a CategoryListener. It binds the grid and
 * then starts an ActivityAsyncTask with code 3 last. updateEmptyState decides between grid and
 * placeholder from items and must come after onCreate has assigned the views. Back finishes the
 * screen and Home goes through AppUtils.goHome.
 */
package dralatra.player.activity;

import dralatra.player.adapter.FilterableAdapter;

import app.settings.SettingsStore;

import click.ActivityClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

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

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import data.ContentRepository;

import app.listeners.ActivityAsyncTask;
import app.listeners.CategoryListener;

import util.AppUtils;

public class CategoriesActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;
    public FrameLayout placeholderContainer;
    public ArrayList items;
    public D1_2 layoutHelper;
    public FilterableAdapter unusedHelper;
    public ProgressDialog progressDialog;
    public ContentRepository repository;
    public RecyclerView recyclerView;
    public SettingsStore sessionManager;

    @Override
    public final int Z() {
        return R.layout.activity_categories;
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
        findViewById(R.id.ivBack).setOnClickListener(new ActivityClickListener(15, this));

        // The on-screen back arrow is hidden on a TV box, where the remote's Back key, handled in
        // onKeyDown, closes the screen.
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.ivBack).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this, true);
        repository = new ContentRepository(this,8);
        sessionManager = new SettingsStore(this,7);

        layoutHelper = new D1_2(4 ,this, new CategoryListener(this));

        items = new ArrayList<>();
        placeholderContainer = findViewById(R.id.placeholderContainer);
        recyclerView = findViewById(R.id.recyclerView);

        // Constructor and setSpanCount both give 2 spans, so the grid has two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Started only after every field above is set, so the task begins with the views, list and
        // stores in place.
        new ActivityAsyncTask(this,3).execute();
    }

    /**
     * With any entries the grid is shown and the placeholder hidden; with none the grid is hidden
     * and a fresh placeholder is inflated. items must already exist.
     */
    public final void updateEmptyState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            placeholderContainer.setVisibility(View.GONE);
            if (AppUtils.isTvBox(this)) {
                // Moves D-pad focus into the grid on a TV box.
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            placeholderContainer.setVisibility(View.VISIBLE);
            // Cleared before adding so that calling this several times while empty keeps one
            // placeholder.
            placeholderContainer.removeAllViews();

            // Inflated without a parent; linearLayout1 inside the placeholder is hidden before it
            // is added to the container.
            View placeholderView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_placeholder, null);
            placeholderView.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
            placeholderContainer.addView(placeholderView);
        }
    }

    @Override
    public final void onDestroy() {
        // Null check covers a destroy before onCreate reached the dialog; a showing dialog is
        // cancelled before the window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN events for Back or Home are consumed with true; other keys and actions
        // go to the superclass.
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
