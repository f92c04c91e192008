/*
 * Handles the result of a device-user login from SignInDeviceActivity. onStart shows the screen's
 * progress dialog; onLoginComplete dismisses it, then either toasts a wrong-credentials message or
 * writes the account into the screen's SettingsStore and restarts the app.
 */
package helper;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import dralatra.player.R;
import dralatra.player.activity.SignInDeviceActivity;
import items.AccountItem;
import model.CategoryItem;
import model.ItemInfo;
import prefs.PrefUtils;
import util.AppUtils;

/**
 * Login result of a device user picked on SignInDeviceActivity (ContentLoader login form). On
 * success the account is stored like the other sign-in screens store it, then the app restarts.
 */
public final class LoaderListener implements OnSimpleEventListener {

    public final int kind;
    public final SignInDeviceActivity activity;
    public final AccountItem device;
    public final Boolean flag;

    public LoaderListener(int kind, SignInDeviceActivity activity, AccountItem device, Boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.device = device;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat) {
        // A result that arrives while the screen is finishing is dropped: the dialog stays as it
        // is and no toast or settings write happens.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // Only status "1" counts as success. The status must be non-null, since equals is called
        // on it.
        if (!status.equals("1")) {
            Toast.makeText(activity, activity.getString(R.string.error_wrong_username_password), Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsStore settings = activity.settings;
        settings.saveCredentials(userInfo, serverInfo);
        // A device type that PrefUtils.matches against "xui" stores login type "one_ui"; any other
        // type stores "stream".
        settings.saveLoginType(PrefUtils.matches(device.type, "xui", Boolean.TRUE) ? "one_ui" : "stream");
        // Empty gives live format 0, one containing "m3u8" gives 2, anything else 1.
        settings.saveLiveFormat(liveFormat.isEmpty() ? 0 : liveFormat.contains("m3u8") ? 2 : 1);
        settings.saveAnyName(device.username);
        // The store's editor is cast to a SharedPreferences editor, and the three flags go out in
        // one asynchronous apply.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) settings.editor;
        editor.putBoolean("first_open", false);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        Toast.makeText(activity, activity.getString(R.string.login_successfully), Toast.LENGTH_SHORT).show();
        // The restart comes last, after the toast is shown and the flags are queued.
        AppUtils.restartApp(activity);
    }
}
