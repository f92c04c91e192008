package app.dialog;

import android.view.View;

/**
 * Positive button of the logout confirm; variant 0 is the TV box layout, 1 the handset one.
 */
public final class CallbackClickListener implements View.OnClickListener {

    public final SuccessCallback callback;
    public final int variant;

    public CallbackClickListener(SuccessCallback callback, int variant) {
        this.callback = callback;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        callback.onSignOut();
    }
}
