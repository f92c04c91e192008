/*
 * Lazily creates one shared ChannelOptions and returns it on every call. Creation runs under the
 * INSTANCE lock, so concurrent first calls build only one.
 */
package app.util.compat;

import storage.ChannelOptions;

import android.content.Context;

public final class AppHelperHolder {
    public static final AppHelperHolder INSTANCE = new AppHelperHolder();
    public ChannelOptions helper = null;

    public static ChannelOptions getHelper(Context context) {
        AppHelperHolder appHelperHolder = INSTANCE;
        ChannelOptions result;
        synchronized (appHelperHolder) {
            if (appHelperHolder.helper == null) {
                // Builds on the application context when one exists, falling back to the given
                // context.
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                appHelperHolder.helper = new ChannelOptions(applicationContext, false);
            }
            result = appHelperHolder.helper;
        }
        return result;
    }
}
