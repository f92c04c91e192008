/*
 * Handles clicks on the time format screen. Mode 0 closes it, mode 1 sets is24Hour to false and
 * any other mode sets it to true. Only the activity field changes; this class saves nothing.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.SettingTimeFormatActivity;

public final class SettingTimeFormatClickListener implements View.OnClickListener {

    private final SettingTimeFormatActivity timeFormatActivity;
    private final int mode;

    public SettingTimeFormatClickListener(SettingTimeFormatActivity activity, int mode) {
        this.mode = mode;
        this.timeFormatActivity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0 -> {
                timeFormatActivity.finish();
            }
            case 1 -> {
                timeFormatActivity.is24Hour = false;
            }
            default -> {
                timeFormatActivity.is24Hour = true;
            }
        }
    }
}
