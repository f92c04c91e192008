package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.settings.SettingsStore;

import dralatra.player.R;

/**
 * Submit button of the parental password dialog. The right password closes the dialog and calls
 * the listener; a wrong one leaves the dialog open with an error on the field.
 */
public final class InputSubmitListener implements View.OnClickListener {

    public final EditText editText;
    public final Context context;
    public final SettingsStore settingsStore;
    public final ItemSelectListener listener;
    public final int type;

    public InputSubmitListener(EditText editText, Context context, SettingsStore settingsStore, ItemSelectListener listener, int type) {
        this.editText = editText;
        this.context = context;
        this.settingsStore = settingsStore;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (editText.getText().toString().equals(settingsStore.getAdultPassword())) {
            DialogHelper.dismissDialog();
            listener.onRefresh();
        } else {
            editText.setError(context.getString(R.string.incorrect_details));
        }
    }
}
