// Stand-in for androidx.nemosofts.AppCompat of the maker's library (not served; written from its
// callers only): the compat mode a screen returns from setAppCompat().
package androidx.nemosofts;

public final class AppCompat {

    private AppCompat() {
    }

    /** The plain AppCompat mode, the only one the screens ask for. */
    public static int COMPAT() {
        return 0;
    }
}
