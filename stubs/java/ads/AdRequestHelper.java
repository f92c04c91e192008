// Stand-in for the app's load callback of the second ad slot (the ad asked for with the "npa" extra
// through AdUnitLoader.load; Google Mobile Ads is not served). The tree calls it AdRequestHelper,
// NpaLoadListener, AdResultCallback, FullScreenLoadCallback and (in BlackPantherActivity)
// InterstitialLoadListener; this is the one class. No ad ever loads, so the only answer it gets is
// the failure ("no fill"), which it logs.
package ads;

import android.util.Log;

public class AdRequestHelper {

    public void onAdFailedToLoad(int errorCode, String message) {
        Log.i("Ads", "ad not loaded (" + errorCode + "): " + message);
    }
}
