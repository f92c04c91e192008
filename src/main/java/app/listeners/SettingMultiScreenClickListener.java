/*
 * Click handler for the multi-screen settings screen; the mode given at construction fixes which
 * action a click takes.
 */
package app.listeners;

import android.view.View;

import app.dialog.DialogHelper;

import dralatra.player.activity.SettingMultiScreenActivity;

/**
 * Mode 0 closes the screen. Any other mode opens the keypad dialog, whose result goes to
 * ActivityCallbackRouter mode 5.
 */
public final class SettingMultiScreenClickListener implements View.OnClickListener {

    private final SettingMultiScreenActivity multiScreenActivity;
    private final int mode;

    public SettingMultiScreenClickListener(SettingMultiScreenActivity activity, int mode) {
        this.mode = mode;
        this.multiScreenActivity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0 -> {
                multiScreenActivity.finish();
            }
            default -> {
                // A new ActivityCallbackRouter is made on each click, bound to the activity passed
                // at construction, so every keypad dialog reports back to that screen.
                DialogHelper.showKeypadDialog(multiScreenActivity, new ActivityCallbackRouter(5, multiScreenActivity));
            }
        }
    }
}
