// Stand-in for the app's answer callback of the push-notification permission request (the push SDK
// is not served). The tree calls it permission.PermissionCallback, permissions.PermissionCallback,
// app.permission.PermissionCallback and d7.a_2; this is the one class. It logs the answer.
package permission;

import android.util.Log;

public class PermissionCallback {

    public void onResult(boolean granted) {
        Log.i("Push", "notification permission " + (granted ? "granted" : "not granted"));
    }
}
