/*
 * Handles clicks on the player settings screen. Mode 0 closes it, mode 1 turns the activity's
 * hardwareDecoding flag on and any other mode turns it off. Only the field changes; this class
 * writes nothing to storage.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.SettingPlayerActivity;

public final class SettingPlayerClickListener implements View.OnClickListener {

    private final SettingPlayerActivity playerSettingsActivity;
    private final int mode;

    public SettingPlayerClickListener(SettingPlayerActivity activity, int mode) {
        this.mode = mode;
        this.playerSettingsActivity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0 -> {
                playerSettingsActivity.finish();
            }
            case 1 -> {
                playerSettingsActivity.hardwareDecoding = true;
            }
            default -> {
                playerSettingsActivity.hardwareDecoding = false;
            }
        }
    }
}
