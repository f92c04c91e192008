package app.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.nemosofts.material.Toasty;

import app.dialog.WelcomeDialog;
import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import dralatra.player.R;
import dralatra.player.activity.UsersListActivity;
import model.CategoryItem;
import model.ChannelItem3;
import model.ItemInfo;
import prefs.PrefUtils;
import state.PlaybackState;
import util.AppUtils;

/**
 * Two jobs under one name.
 * (Context): the settings "re-load data" tile. Every section is marked for reload and the home
 * screen is brought back, which loads the marked sections again when it resumes.
 * (UsersListActivity, WelcomeDialog, ChannelItem3, kind, flag): the login result of a saved
 * "xui"/"stream" user (ContentLoader login form). The welcome dialog shows while it runs; on
 * success the user is stored like a fresh sign-in and the app restarts.
 */
public final class PlaylistOpener implements OnSimpleEventListener {

    public final Context context;
    public final WelcomeDialog dialog;
    public final ChannelItem3 item;
    public final int kind;
    public final boolean flag;

    public PlaylistOpener(Context context) {
        this.context = context;
        this.dialog = null;
        this.item = null;
        this.kind = 0;
        this.flag = false;
        PlaybackState.tvReloadFlag = "1";
        PlaybackState.moviesReloadFlag = "1";
        PlaybackState.seriesReloadFlag = "1";
        AppUtils.hideSplash((Activity) context);
    }

    public PlaylistOpener(Context context, WelcomeDialog dialog, ChannelItem3 item, int kind, boolean flag) {
        this.context = context;
        this.dialog = dialog;
        this.item = item;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat) {
        UsersListActivity activity = (UsersListActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (!status.equals("1")) {
            Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.error_wrong_username_password), 0);
            return;
        }
        SettingsStore settings = activity.dataHelper;
        settings.saveUserId(item.id);
        settings.saveCredentials(userInfo, serverInfo);
        settings.saveLoginType(PrefUtils.matches(item.type, "xui", Boolean.TRUE) ? "one_ui" : "stream");
        // Empty gives live format 0, one containing "m3u8" gives 2, anything else 1.
        settings.saveLiveFormat(liveFormat.isEmpty() ? 0 : liveFormat.contains("m3u8") ? 2 : 1);
        settings.saveAnyName(item.name);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) settings.editor;
        editor.putBoolean("first_open", false);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        AppUtils.restartApp(activity);
    }
}
