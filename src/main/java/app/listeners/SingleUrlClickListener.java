/*
 * Handles clicks on AddSingleURLActivity's controls. Type 0 checks the URL and name fields and,
 * when both are filled, starts a DataLoadTask with them. Any other type saves single_stream as the
 * login type, opens SingleStreamActivity and closes this screen.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.task2.DataLoadTask;
import util.AppUtils;

import dralatra.player.activity.AddSingleURLActivity;
import dralatra.player.activity.SingleStreamActivity;

public final class SingleUrlClickListener implements View.OnClickListener {

    // 0: validate and load the entered URL, otherwise: switch to single stream mode
    public final int type;
    public final AddSingleURLActivity activity;

    public SingleUrlClickListener(AddSingleURLActivity addSingleURLActivity, int i) {
        this.type = i;
        this.activity = addSingleURLActivity;
    }

    @Override
    public final void onClick(View view) {
        AddSingleURLActivity addSingleURLActivity;
        switch (this.type) {
            case 0:
                addSingleURLActivity = this.activity;
                // Old errors are cleared first, so only the current click's problems stay visible.
                addSingleURLActivity.etPlaylistUrl.setError(null);
                addSingleURLActivity.etPlaylistName.setError(null);
                // Both values are trimmed, so input made only of spaces counts as empty.
                String url = addSingleURLActivity.etPlaylistUrl.getText().toString().trim();
                String name = addSingleURLActivity.etPlaylistName.getText().toString().trim();
                // The URL is checked before the name, so at most one field gets an error and focus
                // per click; for example, with both fields empty only the URL field is marked.
                if (TextUtils.isEmpty(url)) {
                    addSingleURLActivity.etPlaylistUrl.setError(AppUtils.formatError(addSingleURLActivity.getString(2131951805)));
                    addSingleURLActivity.etPlaylistUrl.requestFocus();
                    break;
                } else if (TextUtils.isEmpty(name)) {
                    addSingleURLActivity.etPlaylistName.setError(AppUtils.formatError(addSingleURLActivity.getString(2131951805)));
                    addSingleURLActivity.etPlaylistName.requestFocus();
                    break;
                } else {
                    // Reached only when both trimmed values are non-empty; the task receives the
                    // trimmed strings.
                    new DataLoadTask(addSingleURLActivity, url, name).execute();
                    break;
                }
            default:
                addSingleURLActivity = this.activity;
                int i = AddSingleURLActivity.DEFAULT_FLAGS;
                addSingleURLActivity.prefs.saveLoginType("single_stream");
                // An existing SingleStreamActivity in
                // the task is reused, and the activities above it are closed.
                addSingleURLActivity.startActivity(new Intent(addSingleURLActivity, SingleStreamActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // finish() removes the form so that Back does not return to it.
                addSingleURLActivity.finish();
                break;
        }
    }
}
