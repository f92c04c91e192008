// Stand-in for the loader of the second ad slot of Google Mobile Ads (the SDK is not served). The
// tree calls it AdUnitLoader, AdLoader, AppOpenLoader, FullScreenAdLoader and b4.a_2; this is the one
// class. It loads no ad: it answers "no fill" to the callback on the main thread.
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdUnitLoader {

    /** The SDK's error code for "no fill". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdUnitLoader() {
    }

    public static void load(Context context, String adUnitId, AdRequestParams request, AdRequestHelper callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(ERROR_CODE_NO_FILL, "No fill for ad unit " + adUnitId));
    }
}
