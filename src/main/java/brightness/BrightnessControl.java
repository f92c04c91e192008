package brightness;

import android.app.Activity;

/**
 * The screen brightness of a player screen, handed to its CustomPlayerView.
 */
public final class BrightnessControl {

    public final Activity activity;

    public BrightnessControl(Activity activity) {
        this.activity = activity;
    }
}
