// Stand-in for androidx.nemosofts.envato.interfaces.EnvatoListener of the maker's library (not served;
// written from its callers only): the answers of the purchase check EnvatoProduct. LauncherActivity
// and SplashActivity implement it (LauncherActivity under the name LauncherListener before).
package androidx.nemosofts.envato.interfaces;

public interface EnvatoListener {

    void onStartPairing();

    void onConnected();

    void onUnauthorized(String message);

    void onError();

    /** SplashActivity answers it; LauncherActivity has no answer for it. */
    default void onReconnect() {
    }
}
