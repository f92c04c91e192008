package dralatra.player.utils.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import brightness.BrightnessControl;

/**
 * The players' media3 PlayerView. The volume keys show the level in the view's message text
 * (setCustomErrorMessage) with a speaker icon, highlighted while the loudness boost is on, and
 * clearMessageRunnable takes the message away again.
 */
public class CustomPlayerView extends PlayerView {

    /**
     * Volume-up presses in a row that left the system volume unchanged.
     */
    public static int volumeUpsInRow = 0;

    public BrightnessControl brightnessControl;

    public final Runnable clearMessageRunnable = () -> {
        setCustomErrorMessage(null);
        TextView messageView = findViewById(androidx.media3.ui.R.id.exo_error_message);
        if (messageView != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    };

    public CustomPlayerView(Context context) {
        super(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getVolumeUpsInRow() {
        return volumeUpsInRow;
    }

    public static void setVolumeUpsInRow(int count) {
        volumeUpsInRow = count;
    }

    public void setBrightnessControl(BrightnessControl brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /**
     * The speaker icon beside the volume text: sound on, or muted at volume 0.
     */
    public void setIconVolume(boolean volumeActive) {
        TextView messageView = findViewById(androidx.media3.ui.R.id.exo_error_message);
        if (messageView != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(volumeActive
                    ? android.R.drawable.ic_lock_silent_mode_off
                    : android.R.drawable.ic_lock_silent_mode, 0, 0, 0);
        }
    }

    /**
     * The volume text turns red while the loudness boost is above 0.
     */
    public void setHighlight(boolean active) {
        TextView messageView = findViewById(androidx.media3.ui.R.id.exo_error_message);
        if (messageView != null) {
            messageView.setTextColor(active ? Color.RED : Color.WHITE);
        }
    }
}
