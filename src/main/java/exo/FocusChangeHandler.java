package exo;

import android.media.AudioManager;

import dralatra.player.activity.RadioActivity;

/**
 * Audio focus listener of the radio player (kind 1): when another app takes the audio focus for
 * good, the radio pauses.
 */
public final class FocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {

    public final int kind;
    public final RadioActivity activity;

    public FocusChangeHandler(int kind, RadioActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && activity.player != null) {
            activity.player.setPlayWhenReady(false);
            activity.updatePlayIcon(false);
        }
    }
}
