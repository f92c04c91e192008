/*
 * Receives the limit picked in the general settings grid dialog. Mode 0 stores it in movieLimit
 * and any other mode in liveLimit, and both show a toast and call refreshLimits. Nothing is saved
 * to preferences here; SettingSaveClickListener writes both fields.
 */
package app.listeners;

import androidx.nemosofts.material.Toasty;

import app.dialog.IntCallback;

import dralatra.player.R;
import dralatra.player.activity.SettingGeneralActivity;

public final class SettingLimitListener implements IntCallback {

    private final SettingGeneralActivity settingsActivity;
    private final int mode;

    public SettingLimitListener(SettingGeneralActivity activity, int mode) {
        this.mode = mode;
        this.settingsActivity = activity;
    }

    @Override
    public void onSelected(int code) {
        switch (mode) {
            case 0 -> {
                // The toast text is the movies string followed by the picked number and a closing
                // parenthesis; a pick of 30 gives the string then "30)".
                Toasty.makeText(settingsActivity, true, settingsActivity.getString(R.string.movies) + code + ")", 1);
                settingsActivity.movieLimit = code;
                settingsActivity.refreshLimits();
            }
            default -> {
                Toasty.makeText(settingsActivity, true, settingsActivity.getString(R.string.movies) + code + ")", 1);
                settingsActivity.liveLimit = code;
                settingsActivity.refreshLimits();
            }
        }
    }
}
