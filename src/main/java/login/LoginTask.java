package login;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.dialog.WelcomeDialog;
import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import dralatra.player.R;
import dralatra.player.activity.TrialAccountActivity;
import model.CategoryItem;
import model.ChannelItem3;
import model.ItemInfo;
import prefs.PrefUtils;
import util.AppUtils;

/**
 * Login result of the trial account (TrialActivationTask starts ContentLoader's login form with
 * the trial credentials). The welcome dialog shows while it runs; on success the account is saved
 * as a user and stored like a fresh sign-in, and the app restarts.
 */
public final class LoginTask implements OnSimpleEventListener {

    public final TrialAccountActivity activity;
    public final WelcomeDialog dialog;
    public final String username;
    public final String password;
    public final String url;
    public final String type;

    public LoginTask(TrialAccountActivity activity, WelcomeDialog dialog, String username, String password, String url, String type) {
        this.activity = activity;
        this.dialog = dialog;
        this.username = username;
        this.password = password;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat) {
        if (activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (!status.equals("1")) {
            Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.error_wrong_username_password), 0);
            return;
        }
        boolean xui = PrefUtils.matches(type, "xui", Boolean.TRUE);
        SettingsStore settings = activity.settings;
        String userId = activity.database.addDns(new ChannelItem3("", username, username, password, url, xui ? "xui" : "stream"));
        settings.saveUserId(userId);
        settings.saveCredentials(userInfo, serverInfo);
        settings.saveLoginType(xui ? "one_ui" : "stream");
        // Empty gives live format 0, one containing "m3u8" gives 2, anything else 1.
        settings.saveLiveFormat(liveFormat.isEmpty() ? 0 : liveFormat.contains("m3u8") ? 2 : 1);
        settings.saveAnyName(username);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) settings.editor;
        editor.putBoolean("first_open", false);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        Toast.makeText(activity, activity.getString(R.string.login_successfully), Toast.LENGTH_SHORT).show();
        AppUtils.restartApp(activity);
    }
}
