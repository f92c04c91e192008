/*
 * Builds the report dialog in code: a title, a multi-line text field and cancel/send buttons in a
 * padded vertical layout. The dialog and a progress dialog are stored in fields so the send
 * listener, which receives this builder, can reach them; each show call replaces both.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ProgressDialog;

import com.google.android.gms.internal.measurement.D1_2;

import app.settings.SettingsStore;
import bootstrap.ActivityBootstrap;
import dralatra.player.adapter.FilterClickListener;

/**
 * The report dialog (movie and series details, the settings information tile). show(subject)
 * opens a dialog titled with the subject and a text field; sending goes through
 * FilterClickListener (any mode but 0), which posts "post_report" with the subject, the text and
 * the stored user name and password, answered to callbacks.TaskCallback(3, this).
 */
public final class DialogBuilder {

    public final Activity activity;
    public final SettingsStore settings;
    public final D1_2 api;
    /**
     * Reassigned by every show; the cancel button reads this field when clicked, not when it was
     * built.
     */
    public Dialog dialog;
    /**
     * Created in show but not displayed there.
     */
    public ProgressDialog progressDialog;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
        // The settings store and the D1_2 client are built once per builder, so repeated show
        // calls reuse them.
        this.settings = new SettingsStore(activity, 7);
        this.api = new D1_2(activity, 4);
    }

    public void show(String subject) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new ProgressDialog(activity, Boolean.TRUE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: on a density of 2.0 this is 32 px, on 2.625 it is 42 px; the
        // cast drops any fraction.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(subject);
        layout.addView(title);

        EditText input = new EditText(activity);
        input.setMinLines(3);
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        // Closes without sending anything.
        cancel.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(cancel);
        Button send = new Button(activity);
        send.setText(android.R.string.ok);
        // The listener gets the EditText itself, not its text, so whatever is typed by the time of
        // the click is what gets sent.
        send.setOnClickListener(new FilterClickListener(this, input, subject, 1));
        buttons.addView(send);
        layout.addView(buttons);

        dialog.setContentView(layout);
        dialog.show();
        Window window = dialog.getWindow();
        // getWindow may return null, and then the window setup and the full-width layout are
        // skipped.
        if (window != null) {
            ActivityBootstrap.setupWindow(window);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
