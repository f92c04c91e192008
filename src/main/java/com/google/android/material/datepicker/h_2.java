package com.google.android.material.datepicker;

import java.util.ArrayList;

import app.callbacks.CategoryCallback;
import app.callbacks.LiveStreamCallback;
import app.listeners.FilterSelectionHandler;
import app.listeners.ActivityCallbackRouter;
import callbacks.ListCallback;
import dralatra.player.activity.EPGOneActivity;
import dralatra.player.activity.FilterActivity;
import dralatra.player.adapter.CategoryAdapter;

/**
 * The app's callback holder for a screen's task; D is the screen. Kinds: 25 DetailsMovieActivity
 * (MovieDetailsTask), 26 EPGOneActivity (the channel listings of ApiTask), 27 FilterActivity
 * (its categories, CatalogLoadTask), 28 GalleryActivity (the image task), 29 LiveTvActivity (the stream pages).
 */
public final class h_2 implements ListCallback, LiveStreamCallback, CategoryCallback {

    public final int kind;
    public final Object D;

    public h_2(int kind, Object activity) {
        this.kind = kind;
        this.D = activity;
    }

    @Override
    public void onStart() {
        if (kind == 29) {
            // LiveTvActivity's stream pages are shown as its playlist pages are (router kind 2).
            new ActivityCallbackRouter(2, D).onStart();
        } else if (kind == 27) {
            ((FilterActivity) D).progressDialog.show();
        }
    }

    @Override
    public void onResult(String status, ArrayList list) {
        if (kind == 27) {
            // 27: FilterActivity's categories (CatalogLoadTask); the selected one is loaded.
            FilterActivity activity = (FilterActivity) D;
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();
            if (!status.equals("1") || list.isEmpty()) {
                activity.updateEmptyState();
                return;
            }
            activity.filters.clear();
            activity.filters.addAll(list);
            activity.filterAdapter = new CategoryAdapter(activity, activity.filters, new FilterSelectionHandler(activity, 1));
            activity.secondaryRecycler.setAdapter(activity.filterAdapter);
            activity.findViewById(dralatra.player.R.id.cat_box).setVisibility(android.view.View.VISIBLE);
            activity.selectFilter(activity.selectedPosition < list.size() ? activity.selectedPosition : 0);
            return;
        }
        // 29: a page of LiveLoadTask.
        new ActivityCallbackRouter(2, D).onResult(status, list);
    }

    @Override
    public void onItems(ArrayList items) {
        EPGOneActivity activity = (EPGOneActivity) D;
        if (!activity.isFinishing()) {
            EPGOneActivity.addListings(activity, items);
        }
    }
}
