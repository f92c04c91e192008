/*
 * Dispatches row clicks for several adapters by a mode fixed at construction. Modes 0, 1 and 3
 * take a position in a filtered list and find the matching entry in the adapter's full list by id
 * or path. They then pass that index on to a listener, to an ad display or to a player launch.
 * Mode 2 reacts to a settings tile by its title, either through a share or view intent or through
 * a table of titles mapped to SettingsNavigationTask runnables. Any other mode sets the playback
 * speed from a float array.
 */
package dralatra.player.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import model.Category;
import model.ChannelItem;
import model.LocalVideo;
import app.model.MenuItem;
import androidx.media3.ui.PlayerControlView;
import app.player.ShareAction;
import androidx.recyclerview.widget.RecyclerView;
import app.listeners.CatchUpItemClickListener;
import app.listeners.LocalStorageResultCallback;
import app.listeners.SettingsNavigationTask;
import host.SettingHost;
import dralatra.player.R;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.SettingActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemClickListener2 implements View.OnClickListener {

    public final RecyclerView.Adapter owner;
    public final int position;
    public final int mode;

    /**
     * Used by SettingAdapter. This constructor always selects the settings branch, mode 2.
     */
    public ItemClickListener2(SettingAdapter owner, MenuItem model, int position) {
        mode = 2;
        this.owner = owner;
        this.position = position;
    }

    /**
     * The owner must be of the adapter type that the chosen mode casts it to: FilterableAdapter
     * for 0, MultiAdapter for 1 and 3, ImageChoiceAdapter for any other value.
     */
    public ItemClickListener2(RecyclerView.Adapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        RecyclerView.Adapter owner = this.owner;
        switch (mode) {
            // Finds the first Category in allItems whose id equals the clicked row's id. For
            // example, if row 0 of a filtered view holds id "7" at index 4 of allItems, the
            // listener receives 4. If no id matches, it receives -1.
            case 0: {
                FilterableAdapter adapter = (FilterableAdapter) owner;
                String selectedId = ((Category) ((ArrayList) adapter.displayedItems).get(position)).id;
                int realPosition = -1;
                for (int i = 0; i < ((ArrayList) adapter.allItems).size(); i++) {
                    if (selectedId.equals(((Category) ((ArrayList) adapter.allItems).get(i)).id)) {
                        realPosition = i;
                        break;
                    }
                }
                adapter.listener.onItemSelected(realPosition);
                return;
            }
            // Matches the clicked channel's streamId against the full channel list in extras. The
            // resulting index, or -1 when nothing matches, goes to showAd on the host activity's
            // layoutHelper.
            case 1: {
                MultiAdapter adapter = (MultiAdapter) owner;
                String selectedId = ((ChannelItem) ((ArrayList) adapter.items).get(position)).streamId;
                int realPosition = -1;
                for (int i = 0; i < ((ArrayList) adapter.extras).size(); i++) {
                    if (selectedId.equals(((ChannelItem) ((ArrayList) adapter.extras).get(i)).streamId)) {
                        realPosition = i;
                        break;
                    }
                }
                CatchUpItemClickListener listener = (CatchUpItemClickListener) adapter.host;
                listener.activity.layoutHelper.showAd(realPosition);
                return;
            }
            // The settings title at this position decides the action. Share, contact and Telegram
            // are handled directly by the if chain; other titles go through the runnable table
            // built below.
            case 2: {
                SettingHost host = ((SettingAdapter) owner).host;
                host.getClass();
                int defaultSetting = SettingActivity.defaultValue;
                SettingActivity activity = (SettingActivity) host.activity;
                String menuTitle = ((MenuItem) ((ArrayList) host.items).get(position)).title;
                if (menuTitle != null) {
                    HashMap<String, Runnable> actionMap = new HashMap<>();
                    // Sends plain text made of the share message, a space and the stored link,
                    // through a chooser titled with the share label.
                    if (menuTitle.equals(activity.getResources().getString(R.string.setting_share_subtitle))) {
                        Intent sendIntent = new Intent();
                        String link = ((SharedPreferences) activity.prefsHelper.preferences).getString("link_teste", "");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.setting_share_text) + " " + link);
                        sendIntent.setType("text/plain");
                        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getText(R.string.setting_share_subtitle)));
                    } else if (menuTitle.equals(activity.getResources().getString(R.string.setting_share_subtitle))) {
                        Intent sendIntent = new Intent();
                        String link = ((SharedPreferences) activity.prefsHelper.preferences).getString("link_teste", "");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.setting_share_text) + " " + link);
                        sendIntent.setType("text/plain");
                        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getText(R.string.setting_share_subtitle)));
                    } else if (menuTitle.equals(activity.getResources().getString(R.string.setting_contact_subtitle))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(activity.portalUrl + " Meu Id: " + activity.deviceCode));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles this link.
                        }
                    } else if (menuTitle.equals(activity.getResources().getString(R.string.setting_telegram_subtitle))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Reads the Telegram base from preferences and appends "Meu ID: " and the
                        // device code, with no separating space.
                        intent.setData(Uri.parse(((SharedPreferences) activity.prefsHelper.preferences).getString("app_telegram", "") + "Meu ID: " + activity.deviceCode));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles this link.
                        }
                    }
                    // The table is built on each click and keyed by localized titles. Each key
                    // maps to a SettingsNavigationTask with a distinct number, except the help
                    // entry, which maps to ShareAction(3).
                    actionMap.put(activity.getResources().getString(R.string.setting_parental_title), new SettingsNavigationTask(activity, 10));
                    actionMap.put(activity.getResources().getString(R.string.setting_device_title), new SettingsNavigationTask(activity, 1));
                    actionMap.put(activity.getResources().getString(R.string.mode_device_list), new SettingsNavigationTask(activity, 2));
                    actionMap.put(activity.getResources().getString(R.string.setting_user_list), new SettingsNavigationTask(activity, 3));
                    actionMap.put(activity.getResources().getString(R.string.setting_intro_player), new SettingsNavigationTask(activity, 4));
                    actionMap.put(activity.getResources().getString(R.string.setting_screen_mode), new SettingsNavigationTask(activity, 5));
                    actionMap.put(activity.getResources().getString(R.string.setting_user_account), new SettingsNavigationTask(activity, 6));
                    actionMap.put(activity.getResources().getString(R.string.setting_youtube_title), new SettingsNavigationTask(activity, 7));
                    actionMap.put(activity.getResources().getString(R.string.setting_change_layout), new SettingsNavigationTask(activity, 8));
                    actionMap.put(activity.getResources().getString(R.string.setting_choose_player), new SettingsNavigationTask(activity, 9));
                    actionMap.put(activity.getResources().getString(R.string.setting_appearance_title), new SettingsNavigationTask(activity, 11));
                    actionMap.put(activity.getResources().getString(R.string.setting_backup_title), new SettingsNavigationTask(activity, 12));
                    actionMap.put(activity.getResources().getString(R.string.setting_information_title), new SettingsNavigationTask(activity, 13));
                    actionMap.put(activity.getResources().getString(R.string.setting_language_title), new SettingsNavigationTask(activity, 14));
                    actionMap.put(activity.getResources().getString(R.string.setting_speed_title), new SettingsNavigationTask(activity, 15));
                    actionMap.put(activity.getResources().getString(R.string.setting_update_title), new SettingsNavigationTask(activity, 16));
                    actionMap.put(activity.getResources().getString(R.string.setting_privacy_title), new SettingsNavigationTask(activity, 17));
                    actionMap.put(activity.getResources().getString(R.string.setting_about_title), new SettingsNavigationTask(activity, 0));
                    actionMap.put(activity.getResources().getString(R.string.setting_help_title), new ShareAction(3));
                    // A title with no table entry, including the ones handled above, yields null,
                    // so nothing more runs.
                    Runnable action = actionMap.get(menuTitle);
                    if (action != null) {
                        action.run();
                    }
                }
                return;
            }
            case 3: {
                MultiAdapter adapter = (MultiAdapter) owner;
                // Local videos are matched by path against the unfiltered extras. Name and path
                // for playback are then read from the activity's videoItems at that index.
                String selectedPath = ((LocalVideo) ((ArrayList) adapter.items).get(position)).path;
                int realPosition = -1;
                for (int i = 0; i < ((ArrayList) adapter.extras).size(); i++) {
                    if (selectedPath.equals(((LocalVideo) ((ArrayList) adapter.extras).get(i)).path)) {
                        realPosition = i;
                        break;
                    }
                }
                LocalStorageResultCallback callback = (LocalStorageResultCallback) adapter.listener;
                LocalStorageActivity activity = callback.activity;
                // Starts the player in local mode with the name and path of the matched video.
                Intent intent = new Intent(activity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "local");
                intent.putExtra("video_name", ((LocalVideo) activity.videoItems.get(realPosition)).title);
                intent.putExtra("video_url", ((LocalVideo) activity.videoItems.get(realPosition)).path);
                activity.startActivity(intent);
                return;
            }
            default: {
                ImageChoiceAdapter adapter = (ImageChoiceAdapter) owner;
                // A position equal to itemSize applies no value; any other position applies the
                // float at that index as the player's speed.
                if (position != adapter.itemSize) {
                    ((PlayerControlView) adapter.context).getPlayer().setPlaybackSpeed(((float[]) adapter.listener)[position]);
                }
                return;
            }
        }
    }
}
