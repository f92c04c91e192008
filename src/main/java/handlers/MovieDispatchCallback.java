package handlers;

import dralatra.player.activity.ui.OneUIActivity;

/**
 * Holder of the home screen whose TV and series bars PickerTask kinds 27 and 28 advance (each
 * section's progress, bar and handler). Nothing in the app creates one yet.
 */
public final class MovieDispatchCallback {

    public final OneUIActivity activity;

    public MovieDispatchCallback(OneUIActivity activity) {
        this.activity = activity;
    }
}
