// Stand-in for the app's load callback of the first ad slot (the interstitial / open ad asked for
// through lc.a; Google Mobile Ads is not served). The tree calls it AdLoadListener, AdListener,
// InterstitialLoadCallback, InterstitialLoadListener, InterstitialResultCallback and
// OpenAdLoadListener; this is the one class. No ad ever loads, so the only answer it gets is the
// failure ("no fill"), which it logs.
package ads;

import android.util.Log;

public class AdLoadListener {

    public void onAdFailedToLoad(int errorCode, String message) {
        Log.i("Ads", "ad not loaded (" + errorCode + "): " + message);
    }
}
