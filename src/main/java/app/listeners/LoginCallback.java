/*
 * Receives the outcome of a code login for SignInCodeActivity. onStart shows the activity's
 * progress dialog, and onLoginComplete dismisses it. It then either stores the returned account
 * data and restarts the app, or shows an activation error. Both callbacks cast source to
 * SignInCodeActivity and the success path casts downstream to AccountItem, so in this role both
 * must be those types.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.interfaces.OnSimpleEventListener;
import items.AccountItem;
import model.CategoryItem;
import model.ItemInfo;
import prefs.PrefUtils;
import util.AppUtils;
import dralatra.player.R;
import dralatra.player.activity.SignInCodeActivity;

/**
 * One class, two roles over the same fields. As a login listener, source is a SignInCodeActivity
 * and downstream an AccountItem. As an m9.o_2, source is a z9.a_2 and downstream an m9.o_2.
 */
public final class LoginCallback implements OnSimpleEventListener {

    public final Object source;
    public final Object downstream;

    public LoginCallback(Object source, Object downstream) {
        this.source = source;
        this.downstream = downstream;
    }

    @Override
    public void onStart() {
        ((SignInCodeActivity) source).progressDialog.show();
    }

    @Override
    public void onLoginComplete(String status,
                                CategoryItem category,
                                ItemInfo userInfo,
                                String urlPrefix) {

        SignInCodeActivity activity = (SignInCodeActivity) source;

        // Returning before dismiss leaves a finishing activity untouched, and no settings are
        // written in that case either.
        if (activity.isFinishing()) {
            return;
        }

        activity.progressDialog.dismiss();

        // Only the exact string "1" counts as success. status and urlPrefix must be non-null,
        // since equals and isEmpty are called on them directly.
        if (status.equals("1")) {

            activity.settings.saveCredentials(category, userInfo);

            Boolean isXUIPortal = Boolean.TRUE;
            AccountItem response = (AccountItem) downstream;

            if (PrefUtils.matches(response.type, "xui", isXUIPortal)) {
                activity.settings.saveLoginType("one_ui");
            } else {
                activity.settings.saveLoginType("stream");
            }

            // Live format: an empty prefix stores 0, a prefix containing m3u8 anywhere stores 2,
            // and any other non-empty prefix stores 1.
            if (!urlPrefix.isEmpty()) {
                if (urlPrefix.contains("m3u8")) {
                    activity.settings.saveLiveFormat(2);
                } else {
                    activity.settings.saveLiveFormat(1);
                }
            } else {
                activity.settings.saveLiveFormat(0);
            }

            activity.settings.saveAnyName(response.username);

            // All three flags go through the same editor object, and each is written and applied
            // on its own.
            SharedPreferences.Editor firstOpenEditor = (SharedPreferences.Editor) activity.settings.editor;
            firstOpenEditor.putBoolean("first_open", false);
            firstOpenEditor.apply();

            SharedPreferences.Editor loggedEditor = (SharedPreferences.Editor) activity.settings.editor;
            loggedEditor.putBoolean("islogged", true);
            loggedEditor.apply();

            SharedPreferences.Editor autologinEditor = (SharedPreferences.Editor) activity.settings.editor;
            autologinEditor.putBoolean("autologin", true);
            autologinEditor.apply();

            Toast.makeText(activity, activity.getString(R.string.login_successfully), Toast.LENGTH_SHORT).show();
            // The toast is queued before the restart call.
            AppUtils.restartApp(activity);

        } else {
            Toast.makeText(activity, activity.getString(R.string.err_code_activate), Toast.LENGTH_SHORT).show();
        }
    }
}
