package app.dialog;

import android.view.View;

/**
 * Positive button of the delete confirm; variant 0 is the TV box layout, 1 the handset one.
 */
public final class ConnectionClickListener implements View.OnClickListener {

    public final ConfirmAction action;
    public final int variant;

    public ConnectionClickListener(ConfirmAction action, int variant) {
        this.action = action;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        action.onConfirm();
    }
}
