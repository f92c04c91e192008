// Stand-in for the push-notification SDK's permission entry point (getInstance().requestPermission;
// the SDK is not served). The tree calls it permission.PermissionManager, permissions.PermissionManager,
// app.permission.PermissionManager and d7.e_2; this is the one class. There is no push service: it asks
// no server and no user, and answers the callback on the main thread that no permission was granted.
package permission;

import android.os.Handler;
import android.os.Looper;

public final class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermission(boolean fallbackToSettings, PermissionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false));
    }
}
