/*
 * Runs one of two UI steps on an AddSingleURLActivity, chosen by type. Type 0 reveals the
 * single-stream form in place of its loader. Any other type records single_stream as the login
 * type, moves to SingleStreamActivity and closes this screen.
 */
package app.listeners;

import android.content.Intent;

import util.AppUtils;

import dralatra.player.R;
import dralatra.player.activity.AddSingleURLActivity;
import dralatra.player.activity.SingleStreamActivity;

public final class SingleStreamRunnable implements Runnable {

    // 0: show the form, otherwise: switch to single stream mode
    public final int type;
    public final AddSingleURLActivity activity;

    public SingleStreamRunnable(AddSingleURLActivity addSingleURLActivity, int i) {
        this.type = i;
        this.activity = addSingleURLActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AddSingleURLActivity addSingleURLActivity = this.activity;
                int i = AddSingleURLActivity.DEFAULT_FLAGS;
                // 0 and 8 are View.VISIBLE and View.GONE: the form appears and the loader is
                // removed from the layout.
                addSingleURLActivity.findViewById(R.id.layout_single_stream).setVisibility(0);
                addSingleURLActivity.findViewById(R.id.loader_serial).setVisibility(8);
                // When AppUtils.isTvBox returns true, focus is placed on layout_next_item;
                // otherwise focus is left unchanged.
                if (AppUtils.isTvBox(addSingleURLActivity)) {
                    addSingleURLActivity.findViewById(R.id.layout_next_item).requestFocus();
                    return;
                }
                return;
            }
            default: {
                AddSingleURLActivity addSingleURLActivity = this.activity;
                int i = AddSingleURLActivity.DEFAULT_FLAGS;
                // The login type is saved before the activity switch, and finish() afterwards
                // keeps Back from returning to this form.
                addSingleURLActivity.prefs.saveLoginType("single_stream");
                addSingleURLActivity.startActivity(new Intent(addSingleURLActivity, SingleStreamActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                addSingleURLActivity.finish();
                return;
            }
        }
    }
}
