package app.dialog;

import android.view.View;

/**
 * Positive button of the reload confirm; variant 0 is the TV box layout, 1 the handset one. msg is
 * the date key of the section the caller reloads.
 */
public final class CompleteClickListener implements View.OnClickListener {

    public final CompleteCallback callback;
    public final String msg;
    public final int variant;

    public CompleteClickListener(CompleteCallback callback, String msg, int variant) {
        this.callback = callback;
        this.msg = msg;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        callback.onDialogConfirmed();
    }
}
