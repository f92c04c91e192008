// Stand-in for the ad request builder of Google Mobile Ads (AdRequest.Builder; the SDK is not served).
// The tree calls it AdRequestBuilder, RequestBuilder and V2.b_2 in several packages; this is the one
// class. It only keeps the extras it is given (e.g. "npa" = "1"); no ad is ever asked for.
package ads;

import android.os.Bundle;

public class AdRequestBuilder {

    public final Bundle extras = new Bundle();

    /** The int is the id of the shrinker's merged class; every caller passes 15. */
    public AdRequestBuilder(int kind) {
    }

    public AdRequestBuilder addExtras(Bundle extras) {
        this.extras.putAll(extras);
        return this;
    }
}
