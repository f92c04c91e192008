/*
 * Dialog button handler for LauncherActivity. Mode 0 continues through navigateNext, and any other
 * mode closes the launcher.
 */
package app.listeners;

import android.content.DialogInterface;

import dralatra.player.activity.LauncherActivity;

public final class LauncherDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LauncherActivity activity;

    public LauncherDialogClickListener(LauncherActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LauncherActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = LauncherActivity.DEFAULT_INDEX;
                // The clicked button index is ignored and only the mode decides the action, so
                // each button needs its own instance.
                activity.navigateNext();
                return;
            default:
                int i3 = LauncherActivity.DEFAULT_INDEX;
                activity.finish();
                return;
        }
    }
}
