package app.dialog;

import android.view.View;

/**
 * Positive button of the no-data prompt; variant 0 is the TV box layout, 1 the handset one.
 */
public final class FailureClickListener implements View.OnClickListener {

    public final FailureCallback callback;
    public final int variant;

    public FailureClickListener(FailureCallback callback, int variant) {
        this.callback = callback;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        callback.onDialogConfirmed();
    }
}
