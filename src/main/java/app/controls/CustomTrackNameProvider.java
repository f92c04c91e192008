package app.controls;

import android.content.res.Resources;

import androidx.media3.ui.DefaultTrackNameProvider;

/**
 * Track names in the controller's audio and subtitle menus; ExoPlayerActivity puts it into the
 * controller's trackNameProvider field.
 */
public final class CustomTrackNameProvider extends DefaultTrackNameProvider {

    public final int mode;

    public CustomTrackNameProvider(Resources resources, int mode) {
        super(resources);
        this.mode = mode;
    }
}
