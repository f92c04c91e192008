/*
 * Handles clicks on the trial account screen: code 0 replaces it with the sign-in-by-code screen,
 * and every other code asks the activity for a trial. The router's onAction attaches codes 1 and 2
 * to the action layout, so both of those reach requestTrial.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.TrialAccountActivity;

public final class TrialAccountClickListener implements View.OnClickListener {

    public final int action;
    public final TrialAccountActivity activity;

    public TrialAccountClickListener(TrialAccountActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intent intent = new Intent(activity, SignInCodeActivity.class);
                // If a SignInCodeActivity is already in the task, the activities above it are
                // cleared; finish() removes this screen either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1:
                activity.requestTrial();
                break;
            default:
                activity.requestTrial();
                break;
        }
    }
}
