package app.dialog;

import android.view.View;

/**
 * One of the five buttons of the keypad dialog; code 0 to 4 picks screen layout 1 to 5.
 */
public final class ResponseClickListener implements View.OnClickListener {

    public final OnResponseListener listener;
    public final int code;

    public ResponseClickListener(OnResponseListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.dismissDialog();
        listener.onScreenSelected(code + 1);
    }
}
