/*
 * Shows a title's images in a landscape staggered grid. onCreate reads the "tmdb_id" extra and,
 * when a network is available, starts an ApiTask for it. Offline, it stores the no-internet
 * message and calls updateContentVisibility at once; since images is still empty, this shows the
 * placeholder with that message. updateContentVisibility hides the progress bar every time, and
 * shows either the grid or the placeholder depending on whether images holds anything.
 */
package dralatra.player.activity;

import app.task2.ApiTask;

import click.ActivityClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dralatra.player.R;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import app.network.NetworkUtils;

import util.AppUtils;

public class GalleryActivity extends b_2 {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts empty; updateContentVisibility decides what to show from its emptiness.
     */
    public ArrayList images;
    public FrameLayout emptyContainer;
    public ProgressBar loadingBar;
    public RecyclerView galleryRecyclerView;
    /**
     * Text put into the placeholder; in this class it is assigned only in the offline branch of
     * onCreate.
     */
    public String emptyMessage;

    @Override
    public final int Z() {
        return R.layout.activity_gallery;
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

        findViewById(R.id.iv_back_adl).setOnClickListener(new ActivityClickListener(19, this));

        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_adl).setVisibility(View.GONE);
        }

        images = new ArrayList<>();

        emptyContainer = findViewById(R.id.container_empty);
        loadingBar = findViewById(R.id.progress_bar);
        galleryRecyclerView = findViewById(R.id.recycler_view);

        // Six columns on a TV box, five otherwise.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(AppUtils.isTvBox(this) ? 6 : 5, StaggeredGridLayoutManager.VERTICAL);
        // Items may move between spans so the grid fills the gaps that images of different heights
        // leave.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        galleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        galleryRecyclerView.setLayoutManager(layoutManager);

        // Passed to ApiTask as it is, even when the extra is missing and the value is null.
        String tmdbId = getIntent().getStringExtra("tmdb_id");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.emptyMessage = getString(R.string.no_internet_msg);
            updateContentVisibility();
        } else {
            new ApiTask(this, tmdbId, new com.google.android.material.datepicker.h_2(28, this)).execute();
        }
    }

    public final void updateContentVisibility() {
        if (!this.images.isEmpty()) {
            this.galleryRecyclerView.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.emptyContainer.setVisibility(View.GONE);
            return;
        }

        this.galleryRecyclerView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.INVISIBLE);
        // Old placeholder views are removed first, so repeated calls leave only one placeholder.
        this.emptyContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.empty_placeholder_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_message)).setText(this.emptyMessage);
        this.emptyContainer.addView(emptyView);
    }

}
