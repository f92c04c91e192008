// Stand-in for androidx.nemosofts.envato.EnvatoProduct of the maker's library (not served; written
// from its callers only), also called c_2 in the tree: the purchase (licence) check. The check stays
// in force and this stand-in always refuses: after onStartPairing it answers onUnauthorized on the
// main thread. No key, setting or date passes it.
package androidx.nemosofts.envato;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.nemosofts.envato.interfaces.EnvatoListener;

public class EnvatoProduct {

    public static final String REFUSED = "The purchase code of this copy is not verified.";

    public final Context context;
    public final EnvatoListener listener;

    public EnvatoProduct(Context context, EnvatoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onStartPairing();
            handler.post(() -> listener.onUnauthorized(REFUSED));
        });
    }
}
