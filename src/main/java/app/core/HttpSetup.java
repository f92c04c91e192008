package app.core;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;

/**
 * Shared setup for the app's HttpURLConnection requests: redirects are followed and cookies are
 * kept between requests of the same process.
 */
public final class HttpSetup {

    private HttpSetup() {
    }

    public static void prepare() {
        HttpURLConnection.setFollowRedirects(true);
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
