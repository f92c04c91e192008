/*
 * Handles clicks on the format settings screen. Mode 0 closes it; modes 1 and 2 and any other
 * value set the activity's formatMode to 0, 1 and 2 respectively.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.SettingFormatActivity;

public final class FormatClickListener implements View.OnClickListener {

    public final SettingFormatActivity context;
    public final int mode;

    public FormatClickListener(SettingFormatActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                context.finish();
                break;
            case 1:
                // Only the field is set; this listener neither saves nor redraws anything.
                context.formatMode = 0;
                break;
            case 2:
                context.formatMode = 1;
                break;
            default:
                context.formatMode = 2;
                break;
        }
    }
}
