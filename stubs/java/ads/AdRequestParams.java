// Stand-in for the ad request of Google Mobile Ads (AdRequest; the SDK is not served). The tree calls
// it AdRequestParams, AdRequest, AdRequestConfig, AdRequestData, AdRequestInfo and Q3.e_2; this is
// the one class. It holds the extras of its builder.
package ads;

import android.os.Bundle;

public class AdRequestParams {

    public final Bundle extras;

    public AdRequestParams(AdRequestBuilder builder) {
        this.extras = new Bundle(builder.extras);
    }
}
