package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the keypad dialog, which is not cancelable: Back closes it without a choice.
 */
public final class ResponseKeyListener implements DialogInterface.OnKeyListener {

    public final OnResponseListener listener;

    public ResponseKeyListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialogInterface.dismiss();
            listener.onSetupComplete();
            return true;
        }
        return false;
    }
}
