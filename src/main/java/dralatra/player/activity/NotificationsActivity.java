/*
 * Shows the list in the shared PlaybackState.notifications in a vertical RecyclerView, or an
 * inflated placeholder inside emptyView when that list is empty. onCreate locks landscape, binds
 * an adapter only when there is data, and then calls updateEmptyState to choose which view is
 * visible. updateEmptyState reads the static list each time it runs, so a later call reflects what
 * the list holds at that moment. BACK and HOME key presses are handled here.
 */
package dralatra.player.activity;

import dralatra.player.adapter.OptionListAdapter;

import state.PlaybackState;

import click.ActivityClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callback.Callback;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

public class NotificationsActivity extends b_2 {

    public RecyclerView recyclerView;
    public FrameLayout emptyView;

    @Override
    public final int Z() {
        return 2131623981;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(2131427822).setOnClickListener(new ActivityClickListener(20, this));
        // On TV boxes the on-screen back control is hidden, leaving the BACK key handled in
        // onKeyDown to finish the screen.
        if (AppUtils.isTvBox(this)) {
            findViewById(2131427822).setVisibility(View.GONE);
        }

        // Both views are looked up before the list check because updateEmptyState uses them in
        // either branch; calling it before these assignments would throw NullPointerException.
        emptyView = findViewById(2131427723);
        recyclerView = findViewById(2131428278);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Get saved notifications
        ArrayList notifications = PlaybackState.notifications;

        // Setup Adapter if data exists
        if (notifications.isEmpty()) {
            updateEmptyState();
        } else {
            OptionListAdapter adapter = new OptionListAdapter(notifications, new Callback(25, this), 2);
            recyclerView.setAdapter(adapter);
            updateEmptyState();
        }
    }

    // Dispatch KeyEvent
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * Decides by the current emptiness of the shared list, not by whether an adapter is set; on TV
     * boxes a visible list also takes focus so the remote can move through it.
     */
    public final void updateEmptyState() {
        if (!PlaybackState.notifications.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (AppUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Old placeholder content is removed first, so repeated calls keep a single inflated
            // placeholder instead of stacking copies.
            emptyView.removeAllViews();
            // Inflated with no parent, so the layout root's own layout params are dropped and
            // addView gives it FrameLayout defaults.
            @SuppressLint("InflateParams") View emptyViewRoot = ((LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(2131624259, null);
            emptyViewRoot.findViewById(2131428493).setVisibility(View.GONE);
            emptyView.addView(emptyViewRoot);
        }
    }
}
