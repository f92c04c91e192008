package handlers;

import dralatra.player.activity.ui.OneUIActivity;

/**
 * Holder of the home screen whose movies bar PickerTask kind 26 advances (the screen's movies
 * progress, bar and handler). Nothing in the app creates one yet.
 */
public final class MovieCallback {

    public final OneUIActivity activity;

    public MovieCallback(OneUIActivity activity) {
        this.activity = activity;
    }
}
