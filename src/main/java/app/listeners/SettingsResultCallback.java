/*
 * Receives selections from dialogs on two screens through one Object context, cast differently in
 * each method. onUserSelected treats it as a UsersListActivity and onSelected treats it as a
 * SettingUIActivity, so each instance works only with the screen its method expects.
 */
package app.listeners;

import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.dialog.IntCallback;
import app.dialog.WelcomeDialog;
import app.handler.PlaylistOpener;
import model.ChannelItem3;
import app.network.NetworkUtils;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import util.AppUtils;
import dralatra.player.R;
import dralatra.player.activity.SettingUIActivity;
import dralatra.player.activity.UsersListActivity;

public final class SettingsResultCallback implements IntCallback {

    public final Object context;

    public SettingsResultCallback(Object context) {
        this.context = context;
    }

    /**
     * Loads the chosen saved user by its index into the activity's users list. An out-of-range
     * index only shows an error toast with the index appended.
     */
    public void onUserSelected(int which) {
        if (which >= 0 && which < ((UsersListActivity)context).users.size()) {
            // Users of type "xui" or "stream" load from a URL plus encoded username and password,
            // through a PlaylistOpener with code 23. "playlist" users load by URL alone into a
            // SettingsStore, and any other type does nothing. Both paths show a WelcomeDialog
            // titled with the user's name, and both stop early with a toast when no network is
            // available.
            if (((ChannelItem3) ((UsersListActivity)context).users.get(which)).type.equals("xui") ||
                    ((ChannelItem3) ((UsersListActivity)context).users.get(which)).type.equals("stream")){
                final ChannelItem3 item = (ChannelItem3) ((UsersListActivity)context).users.get(which);
                if (!NetworkUtils.isNetworkAvailable(((UsersListActivity)context))) {
                    Toasty.makeText(((UsersListActivity)context), Boolean.TRUE, ((UsersListActivity)context).getString(R.string.error_network), Toast.LENGTH_SHORT);
                    return;
                }
                new ContentLoader(new PlaylistOpener((UsersListActivity)context, new WelcomeDialog(((UsersListActivity)context), item.name),
                        item, 23, false), item.url, AppUtils.encodeCredentials(item.username, item.password)).execute();

            } else if (((ChannelItem3) ((UsersListActivity)context).users.get(which)).type.equals("playlist")) {
                String title = ((ChannelItem3) ((UsersListActivity)context).users.get(which)).name;
                String url = ((ChannelItem3) ((UsersListActivity)context).users.get(which)).url;
                if (!NetworkUtils.isNetworkAvailable(((UsersListActivity)context))) {
                    Toasty.makeText(((UsersListActivity)context), Boolean.TRUE, ((UsersListActivity)context).getString(R.string.error_network), Toast.LENGTH_SHORT);
                    return;
                }
                new ContentLoader(((UsersListActivity)context), Boolean.FALSE, url,
                        new SettingsStore(((UsersListActivity)context), new WelcomeDialog(((UsersListActivity)context), title), title)).execute();
            }
        } else {
            Toasty.makeText(((UsersListActivity)context), Boolean.TRUE, ((UsersListActivity)context).getString(R.string.error_unexpected)+which, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSelected(int limit) {
        // The toast text is the scale_changed string followed by the value and a closing
        // parenthesis. The value is then stored in scale and shown in scaleView, but nothing is
        // persisted here.
        Toasty.makeText(((SettingUIActivity)context), Boolean.TRUE, ((SettingUIActivity)context).getString(R.string.scale_changed) + limit + ")", Toast.LENGTH_LONG);
        ((SettingUIActivity)context).scale = limit;
        ((SettingUIActivity)context).scaleView.setText(String.valueOf(limit));
    }

}
