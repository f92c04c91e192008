package callbacks;

import android.widget.Toast;

import dialogs.DialogBuilder;
import dralatra.player.R;

/**
 * Answer of the report request (ApiTask mode 3) sent from a DialogBuilder. The panel's message is
 * shown; an accepted report ("success" 1) closes the report dialog.
 */
public final class TaskCallback implements OnActionListener {

    public final int kind;
    public final DialogBuilder builder;

    public TaskCallback(int kind, DialogBuilder builder) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public void onStart() {
        builder.progressDialog.show();
    }

    @Override
    public void onAction(String status, String success, String message) {
        if (builder.activity.isFinishing()) {
            return;
        }
        builder.progressDialog.dismiss();
        if (!status.equals("1")) {
            Toast.makeText(builder.activity, builder.activity.getString(R.string.err_server_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(builder.activity, message, Toast.LENGTH_SHORT).show();
        if (success.equals("1")) {
            builder.dialog.dismiss();
        }
    }
}
