// Stand-in for the shrunk Google Mobile Ads loader `lc` (lc.a(context, adUnitId, request, callback),
// the first ad slot of the home screens; the SDK is not served). It loads no ad: it answers
// "no fill" to the callback on the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadListener;
import ads.AdRequestParams;
import ads.AdUnitLoader;

public final class lc {

    private lc() {
    }

    public static void a(Context context, String adUnitId, AdRequestParams request, AdLoadListener callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(AdUnitLoader.ERROR_CODE_NO_FILL, "No fill for ad unit " + adUnitId));
    }
}
