/*
 * Keeps the app's login, server and feature settings in a SharedPreferences file, and also acts as
 * the callback that completes a playlist login. In the store role, each save method puts values on
 * the one Editor held in editor and then calls apply, while getters read preferences with fixed
 * defaults. Usernames and passwords pass through the AnimationRunner in primaryValue, via encrypt
 * on the way in and decrypt on the way out. getServerUrl and buildUrl build an address from the
 * protocol, host and ports that saveCredentials writes and logout blanks. In the callback role,
 * onStart shows the dialog held in primaryValue, and onLoadEnd stores the playlist, records the
 * login type and name, and opens the playlist screen.
 */
package app.settings;

import callbacks.LoadCallback;

import app.dialog.WelcomeDialog;

import model.CategoryItem;
import model.ItemInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import org.json.JSONArray;

import dralatra.player.activity.PlaylistActivity;
import dralatra.player.activity.UsersListActivity;

import helper.AnimationRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * One object whose three Object fields serve two roles. SettingsStore(ctx, 7) is the app's
 * settings store; the three-argument constructor makes the playlist-login callback. Each method
 * casts the fields to the type its role gives them.
 */
public final class SettingsStore implements LoadCallback {
    /**
     * In the store role, the shared SharedPreferences.Editor; in the callback role, the
     * UsersListActivity that started the login.
     */
    public Object editor;
    /**
     * In the store role, the SharedPreferences file; in the callback role, the String name that
     * onLoadEnd passes to saveAnyName.
     */
    public Object preferences;
    /**
     * In the store role, the AnimationRunner that encrypts and decrypts credentials; in the
     * callback role, the WelcomeDialog shown while loading.
     */
    public Object primaryValue;

    /**
     * Callback role: the arguments are the activity, the dialog and the name, in that order.
     * Nothing is checked here, so a wrong type only fails at a cast in onStart or onLoadEnd.
     */
    public SettingsStore(Object editor, Object primaryValue, Object preferences) {
        this.editor = editor;
        this.primaryValue = primaryValue;
        this.preferences = preferences;
    }

    /**
     * Mode 7 opens the preferences file and keeps one shared Editor in editor.
     */
    public SettingsStore(Context ctx, int mode) {
        // Any mode other than 7 leaves all three fields null, so every store method then fails.
        switch (mode) {
            case 7: {
                primaryValue = new AnimationRunner(ctx, 10);
                // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
                this.preferences = sharedPreferences;
                // This one Editor is reused by every save method, and each apply commits
                // everything put on it so far.
                editor = sharedPreferences.edit();
                return;
            }
        }
    }

    /**
     * Resets the session. It sets the login type back to "none", the same default getLoginType
     * uses, turns both login flags off, blanks the account and server fields, then empties the
     * four in-memory lists in PlaybackState.
     */
    public void logout() {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString("login_type", "none");
        edit.putBoolean("autologin", false);
        edit.putBoolean("islogged", false);

        edit.putString("date_tv", "");
        edit.putString("date_movies", "");
        edit.putString("date_series", "");

        AnimationRunner animationRunner = (AnimationRunner) primaryValue;
        // The fields hold the encryption of an empty string, not a bare empty string, so the
        // getDecrypted methods still receive a value produced by encrypt.
        edit.putString("username", animationRunner.encrypt(""));
        edit.putString("password", animationRunner.encrypt(""));
        edit.putString("message", "");
        edit.putString("status", "");
        edit.putString("exp_date", "");
        edit.putString("active_cons", "");
        edit.putString("max_connections", "");

        // is_xui goes back to true rather than being emptied, and user_id goes to "0", the same
        // default getUserId returns.
        edit.putBoolean("is_xui", true);
        edit.putString("url_data", "");
        edit.putString("port", "");
        edit.putString("https_port", "");
        edit.putString("server_protocol", "");
        edit.putString("user_id", "0");

        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the lists below are cleared without waiting on disk.
        edit.apply();

        if (!state.PlaybackState.liveStreams.isEmpty()) {
            state.PlaybackState.liveStreams.clear();
        }
        if (!state.PlaybackState.movieStreams.isEmpty()) {
            state.PlaybackState.movieStreams.clear();
        }
        if (!state.PlaybackState.seriesStreams.isEmpty()) {
            state.PlaybackState.seriesStreams.clear();
        }
        if (!state.PlaybackState.categories.isEmpty()) {
            state.PlaybackState.categories.clear();
        }
    }

    /**
     * Stores the current local time as text in day-month-year, 24-hour form. Readers must parse it
     * with the same pattern, and a key blanked by logout, such as date_tv, reads back as "".
     */
    public void saveTimestamp(String key) {
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateTime = formatter.format(currentDate.getTime());

        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString(key, dateTime);
        edit.apply();
    }

    public String getShareLink() {
        return ((SharedPreferences) preferences).getString("link_compartilhar", "");
    }
    public String getZapLink() {
        return ((SharedPreferences) preferences).getString("app_zap", "");
    }

    /**
     * Returns 80 when the key is absent, and also when getInt throws, as it does with a
     * ClassCastException if the key holds a non-int value.
     */
    public int getBlurRadius() {
        int blurRadius = 80;
        try {
            blurRadius = ((SharedPreferences) preferences).getInt("blur_radius", 80);
        } catch (Exception ignored) {}
        return blurRadius;
    }

    public String getString(String key) {
        return ((SharedPreferences) preferences).getString(key, "");
    }

    public boolean isTimeFormat() {
        return ((SharedPreferences) preferences).getBoolean("time_format", true);
    }
    public boolean isDownload() {
        return ((SharedPreferences) preferences).getBoolean("is_download", false);
    }

    /**
     * For login type "one_ui", the XUI radio flag decides; for every other type, including "none",
     * the stream radio flag decides. Both flags come from saveXuiFlags and default to false.
     */
    public Boolean isRadioEnabled() {
        if (getLoginType().equals("one_ui")) {
            return ((SharedPreferences) preferences).getBoolean("is_xui_radio", false);
        }
        return ((SharedPreferences) preferences).getBoolean("is_stream_radio", false);
    }

    /**
     * Unlike isDownload or isLoggedIn, an absent key reads as true here.
     */
    public Boolean getBooleanPref(String key) {
        return ((SharedPreferences) preferences).getBoolean(key, true);
    }

    public Boolean isShimmerDetails() {
        return ((SharedPreferences) preferences).getBoolean("shimmer_details", true);
    }

    public Boolean isShimmerHome() {
        return ((SharedPreferences) preferences).getBoolean("shimmer_home", true);
    }

    public String getLoginType() {
        return ((SharedPreferences) preferences).getString("login_type", "none");
    }

    /**
     * After logout, this returns the decryption of an encrypted empty string.
     */
    public String getDecryptedPassword() {
        String passwordEncrypted = ((SharedPreferences) preferences).getString("password", "");
        return ((AnimationRunner) primaryValue).decrypt(passwordEncrypted);
    }

    public String getServerUrl() {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String protocol = prefs.getString("server_protocol", "http");
        String host = prefs.getString("url_data", "");
        String port = protocol.equals("http")
                ? prefs.getString("port", "")
                : prefs.getString("https_port", "");

        return protocol + "://" + host + ":" + port;
    }

    /**
     * Returns "0" both when the key is absent and when getString throws because user_id holds a
     * non-String value.
     */
    public String getUserId() {
        try {
            return ((SharedPreferences) preferences).getString("user_id", "0");
        } catch (Exception e) {
            return "0";
        }
    }

    public String getDecryptedUsername() {
        String usernameEncrypted = ((SharedPreferences) preferences).getString("username", "");
        return ((AnimationRunner) primaryValue).decrypt(usernameEncrypted);
    }

    public String getTvLink() {
        return ((SharedPreferences) preferences).getString("app_linktv", "");
    }

    public boolean isLoggedIn() {
        return ((SharedPreferences) preferences).getBoolean("islogged", false);
    }

    /**
     * Callback role: primaryValue must be the WelcomeDialog passed to the three-argument
     * constructor.
     */
    @Override
    public void onStart() {
        ((WelcomeDialog) primaryValue).show();
    }

    /**
     * The parameter order does not follow the order of the puts, so callers must match argument
     * positions, not key order. getShareLink, getZapLink and getTvLink read three of these keys
     * back.
     */
    public void saveAppSettings(
            String appName,
            String qrcodeLink,
            String deqrcodeLink,
            String supportLink,
            String testLink,
            String shareLink,
            String telegram,
            String zap,
            String email,
            String author,
            String contact,
            String website,
            String description,
            String developedBy,
            String tvLink) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString("app_zap", zap);
        edit.putString("app_telegram", telegram);
        edit.putString("app_email", email);
        edit.putString("app_name", appName);
        edit.putString("link_suporte", supportLink);
        edit.putString("link_teste", testLink);
        edit.putString("link_compartilhar", shareLink);
        edit.putString("link_qrcode", qrcodeLink);
        edit.putString("link_deqrcode", deqrcodeLink);
        edit.putString("app_author", author);
        edit.putString("app_contact", contact);
        edit.putString("app_website", website);
        edit.putString("app_description", description);
        edit.putString("app_developedBy", developedBy);
        edit.putString("app_linktv", tvLink);
        edit.apply();
    }

    /**
     * getAnyName reads this value back, and onLoadEnd stores the playlist name through this
     * method.
     */
    public void saveAnyName(String anyName) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString("any_name", anyName);
        edit.apply();
    }

    /**
     * putBoolean takes a primitive, so a null argument here is unboxed and throws
     * NullPointerException before apply is reached.
     */
    public void saveFeatureFlags(Boolean rtl, Boolean maintenance, Boolean screenshot, Boolean apk, Boolean vpn) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putBoolean("is_rtl", rtl);
        editor.putBoolean("is_maintenance", maintenance);
        editor.putBoolean("is_screenshot", screenshot);
        editor.putBoolean("is_apk", apk);
        editor.putBoolean("is_vpn", vpn);
        editor.apply();
    }

    /**
     * Writes an empty string rather than removing the key, so string getters read "" with or
     * without this call.
     */
    public void clearPref(String key) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString(key, "");
        edit.apply();
    }

    /**
     * Six Boolean arguments are unboxed the same way, so none may be null.
     */
    public void saveSelectFlags(Boolean xui,Boolean stream,Boolean playlist,Boolean device,Boolean single,Boolean activation) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putBoolean("select_xui", xui);
        edit.putBoolean("select_stream", stream);
        edit.putBoolean("select_playlist", playlist);
        edit.putBoolean("select_device_id", device);
        edit.putBoolean("select_single", single);
        edit.putBoolean("select_activation_code", activation);
        edit.apply();
    }

    /**
     * isRadioEnabled reads is_xui_radio and is_stream_radio, so these flags decide radio for XUI
     * logins versus stream logins.
     */
    public void saveXuiFlags(Boolean isXuiDns,Boolean isXuiRadio,Boolean isStreamDns,Boolean isStreamRadio,Boolean isLocalStorage,Boolean isTrial) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putBoolean("is_xui_dns", isXuiDns);
        edit.putBoolean("is_xui_radio", isXuiRadio);
        edit.putBoolean("is_stream_dns", isStreamDns);
        edit.putBoolean("is_stream_radio", isStreamRadio);
        edit.putBoolean("is_local_storage", isLocalStorage);
        edit.putBoolean("is_trial", isTrial);
        edit.apply();
    }

    /**
     * Stored as an int, so it must be read with getInt, not getString.
     */
    public void saveLiveFormat(int liveFormat) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putInt("live_format", liveFormat);
        editor.apply();
    }

    /**
     * Only username and password are encrypted; the other fields are stored as given. All puts and
     * the apply sit in one try block, so an exception before apply leaves the earlier puts pending
     * on the shared Editor until the next save method's apply.
     */
    public void saveCredentials(CategoryItem userInfo, ItemInfo serverInfo) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        AnimationRunner animationRunner = (AnimationRunner) primaryValue;
        try {
            edit.putString("username", animationRunner.encrypt(userInfo.username));
            edit.putString("password", animationRunner.encrypt(userInfo.password));
            edit.putString("message", userInfo.message);
            edit.putString("status", userInfo.status);
            edit.putString("exp_date", userInfo.expDate);
            edit.putString("active_cons", userInfo.activeCons);
            edit.putString("max_connections", userInfo.maxConnections);
            edit.putBoolean("is_xui", serverInfo.isXui);
            edit.putString("url_data", serverInfo.urlData);
            edit.putString("port", serverInfo.port);
            edit.putString("https_port", serverInfo.httpsPort);
            edit.putString("server_protocol", serverInfo.serverProtocol);
            edit.apply();
        } catch (Exception e) {
            Random random = util.AppUtils.random;
        }
    }

    /**
     * isRadioEnabled compares this value with "one_ui", onLoadEnd sets it to "playlist", and
     * logout resets it to "none".
     */
    public void saveLoginType(String type) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString("login_type", type);
        edit.apply();
    }

    public void saveUserId(String userId) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        edit.putString("user_id", userId);
        edit.apply();
    }

    /**
     * Callback role: it returns at once if the activity is finishing, so no dialog or toast
     * touches a closing screen. A value of "1" takes the success path; any other value dismisses
     * the dialog and shows errorMessage.
     */
    @Override
    public void onLoadEnd(String value, String errorMessage, ArrayList list) {
        UsersListActivity activity = (UsersListActivity) editor;
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = (WelcomeDialog) primaryValue;
        if (value.equals("1")) {
            // A successful load with no entries is treated as a failure, and the user stays on the
            // login screen.
            if (list.isEmpty()) {
                dialog.dismiss();
                Toast.makeText(activity, activity.getString(dralatra.player.R.string.loginAr4), 0).show();
                return;
            }
            // The playlist goes to a separate private file, not the settings file the store role
            // uses.
            SharedPreferences.Editor edit = activity.getApplicationContext().getSharedPreferences("APPLICATION_ID_js_helper", 0).edit();
            // The entries are JSONObjects {name, url, logo, group}; stored as one JSON array, the
            // form IndexedAction(23) writes and ContentRepository reads.
            edit.putString("json_playlist", new JSONArray(list).toString()).apply();

            Toast.makeText(activity, activity.getString(dralatra.player.R.string.loginCo3), 0).show();

            // This uses the activity's own store, because this object's fields hold the activity,
            // dialog and name rather than preferences.
            activity.dataHelper.saveLoginType("playlist");
            activity.dataHelper.saveAnyName((String) preferences);
            Intent intent = new Intent(activity, PlaylistActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing PlaylistActivity
            // in the task. finish then removes this login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // The dialog is dismissed before finish, so its window is not leaked by the finishing
            // activity.
            dialog.dismiss();
            activity.finish();
            return;
        }
        dialog.dismiss();
        Toasty.makeText(activity, true, errorMessage, 0);
    }

    /**
     * An empty stored value returns "" without calling decrypt; otherwise the stored text is
     * decrypted.
     */
    public String getAdultPassword() {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String adultPasswordEncrypted = prefs.getString("adult_password", "");
        if (adultPasswordEncrypted.isEmpty()) {
            return "";
        } else {
            return ((AnimationRunner) primaryValue).decrypt(prefs.getString("adult_password", ""));
        }
    }

    public String getUserAgent() {
        return ((SharedPreferences) preferences).getString("agent_name", "");
    }

    public String getAnyName() {
        return ((SharedPreferences) preferences).getString("any_name", "");
    }

    public String buildUrl(String endpoint) {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String protocol = prefs.getString("server_protocol", "http");
        String host = prefs.getString("url_data", "");
        String port = protocol.equals("http")
                ? prefs.getString("port", "")
                : prefs.getString("https_port", "");
        return new StringBuilder().append(protocol).append("://").append(host).append(":").append(port).append("/").append(endpoint).toString();
    }

}
