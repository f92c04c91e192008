package com.google.android.material.datepicker;

import java.util.ArrayList;

import callbacks.ListCallback;
import dralatra.player.activity.EPGOneActivity;

/**
 * The app's callback holder for a screen's task; D is the screen. Kinds: 25 DetailsMovieActivity
 * (MovieDetailsTask), 26 EPGOneActivity (the channel listings of ApiTask), 27 FilterActivity
 * (FilterDialog), 28 GalleryActivity (the image task), 29 LiveTvActivity (the stream pages).
 */
public final class h_2 implements ListCallback {

    public final int kind;
    public final Object D;

    public h_2(int kind, Object activity) {
        this.kind = kind;
        this.D = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItems(ArrayList items) {
        EPGOneActivity activity = (EPGOneActivity) D;
        if (!activity.isFinishing()) {
            EPGOneActivity.addListings(activity, items);
        }
    }
}
