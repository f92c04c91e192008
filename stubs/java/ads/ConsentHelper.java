// Stand-in for the app's ad-consent helper (it gathers the user's consent through Google's User
// Messaging Platform before ads are asked for; that SDK is not served). BlackPantherActivity calls it
// as utils.ConsentHelper. With no ads there is no consent to gather: it asks no server and shows no form.
package ads;

import android.app.Activity;

public class ConsentHelper {

    public final Activity activity;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    public void gatherConsent() {
    }
}
