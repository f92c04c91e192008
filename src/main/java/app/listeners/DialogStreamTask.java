/*
 * A Runnable that leaves a DialogActivity in one of two ways, chosen by mode: mode 0 opens
 * SingleStreamActivity and finishes the dialog, and any other mode calls
 * DialogActivity.restartToPlayerSelect.
 */
package app.listeners;

import android.content.Intent;

import dralatra.player.activity.DialogActivity;
import dralatra.player.activity.SingleStreamActivity;

public final class DialogStreamTask implements Runnable {

    public final DialogActivity context;
    public final int mode;

    public DialogStreamTask(DialogActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Intent player = new Intent(context, SingleStreamActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a SingleStreamActivity already in the task and
                // clears the activities above it, rather than stacking another copy.
                player.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(player);
                context.finish();
                break;
            default:
                DialogActivity.restartToPlayerSelect(context);
                break;
        }
    }
}
