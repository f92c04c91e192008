/*
 * Handles clicks on rows of several lists, choosing the response from an action code fixed at
 * construction. Each branch casts the stored adapter and holder to the types that action expects
 * and takes the owning activity from the adapter's callback object. It then moves playback, opens
 * a screen or starts a network load. The playback branches also publish the chosen index through
 * static PlaybackState fields and move the adapter's highlight.
 */
package dralatra.player.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.listeners.PlayerStateListener;
import app.listeners.ExoPlayerVisibilityListener;
import app.listeners.SettingsResultCallback;

import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.NotificationsWebActivity;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.SingleStreamActivity;

import helper.AnimationRunner;
import helper.LoaderListener;
import app.network.NetworkUtils;
import callback.Callback;
import state.PlaybackState;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Random;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener3 implements View.OnClickListener {

    /**
     * Branch selector: 0 live channel, 1 episode, 2 notification, 3 single stream, and any other
     * value an account device.
     */
    public final int action;
    public final RecyclerView.Adapter adapter;

    /**
     * Row index captured at bind time, used for the item lookups in branches 0 to 2 and for the
     * device lookup in the default branch. The indexes written to PlaybackState and to the
     * selection come from the holder's current adapter position instead.
     */
    public final int position;
    public final RecyclerView.ViewHolder holder;

    /**
     * Both constructors store the same four fields and differ only in whether position or holder
     * comes second, so either argument order builds the same listener.
     */
    public ItemClickListener3(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public ItemClickListener3(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View view) {
        int position = this.position;
        RecyclerView.ViewHolder viewHolder = holder;
        RecyclerView.Adapter adapter = this.adapter;
        switch (action) {
            case 0:

                ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                MediaListAdapter mediaListAdapter = (MediaListAdapter) adapter;
                try {
                    PlayerStateListener callback = (PlayerStateListener) mediaListAdapter.extra;
                    model.ChannelItem channelItem = (model.ChannelItem) mediaListAdapter.items.get(position);
                    int clickedPosition = channelViewHolder.getAdapterPosition();
                    // getClass() throws NullPointerException when the adapter holds no callback;
                    // inside the try, that ends the click before anything is changed.
                    callback.getClass();
                    ExoPlayerLiveActivity exoPlayerLiveActivity = callback.activity;
                    exoPlayerLiveActivity.getClass();
                    // The static index is written before loadChannel() is called, so it already
                    // holds the clicked row when that call starts.
                    PlaybackState.position = clickedPosition;
                    exoPlayerLiveActivity.loadChannel();
                    // Moving selectedPosition and then rebinding every row lets onBindViewHolder
                    // recolor the old and the new row in one pass.
                    mediaListAdapter.selectedPosition = channelViewHolder.getAdapterPosition();
                    mediaListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception above is swallowed and the handler only reads AppUtils.random,
                    // so steps already done stay done and the rest are skipped.
                    Random random = AppUtils.random;
                }

                break;
            case 1:
                CardHolder cardHolder = (CardHolder) viewHolder;
                MediaListAdapter mediaListAdapter2 = (MediaListAdapter) adapter;
                try {
                    ExoPlayerVisibilityListener callback2 = (ExoPlayerVisibilityListener) mediaListAdapter2.extra;
                    model.Episode streamItem = (model.Episode) mediaListAdapter2.items.get(position);
                    int clickedPosition = cardHolder.getAdapterPosition();
                    callback2.getClass();
                    ExoPlayerActivity exoPlayerActivity = callback2.playerActivity;
                    exoPlayerActivity.getClass();
                    // Same sequence as branch 0, for episodes: the index goes into
                    // PlaybackState.episodeIndex, then preparePlayback() runs, then the highlight
                    // moves and the list rebinds.
                    PlaybackState.episodeIndex = clickedPosition;
                    exoPlayerActivity.preparePlayback();
                    mediaListAdapter2.selectedPosition = cardHolder.getAdapterPosition();
                    mediaListAdapter2.notifyDataSetChanged();
                } catch (Exception e2) {
                    Random random = AppUtils.random;
                }

                break;
            case 2:
                OptionListAdapter optionsAdapter1 = (OptionListAdapter) adapter;

                model.NotificationItem nAction = (model.NotificationItem) optionsAdapter1.items.get(position);

                // This branch has no try block, so a failed cast or a null host throws out of
                // onClick.
                int notificationPosition = ((TextHolder) viewHolder).getAdapterPosition();
                Callback callback3 = (Callback) optionsAdapter1.host;
                callback3.getClass();
                NotificationsActivity activity = (NotificationsActivity) callback3.target;
                // The web screen is started with no extras, so the chosen notification reaches it
                // only through the static index set just before.
                PlaybackState.notificationIndex = notificationPosition;
                activity.startActivity(new Intent(activity, NotificationsWebActivity.class));
                break;

            case 3:
                MultiAdapter multiAdapter = (MultiAdapter) adapter;

                // item is read at the holder's current position, which the intent below uses too
                model.StreamItem item = (model.StreamItem) ((ArrayList) multiAdapter.items).get(((DetailViewHolder2) viewHolder).getAdapterPosition());
                SettingsResultCallback callback4 = (SettingsResultCallback) multiAdapter.listener;
                callback4.getClass();
                int flags = SingleStreamActivity.defaultMode;
                SingleStreamActivity owner = (SingleStreamActivity)callback4.context;
                // Without a network, the branch only shows a short Toasty message from a string
                // resource and opens nothing.
                if (NetworkUtils.isNetworkAvailable(owner)) {
                    AnimationRunner progressDialog = new AnimationRunner(owner, 10);
                    // The preferences file is opened in mode 0 (private), and login_type is saved
                    // as single_stream before the player opens.
                    SharedPreferences.Editor editor = owner.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit();
                    editor.putString("login_type", "single_stream");
                    editor.apply();

                    Intent intent = new Intent(owner, ExoPlayerActivity.class);
                    // The player is started with player_type single plus the stream's name and
                    // URL, taken from the item looked up above.
                    intent.putExtra("player_type", "single");
                    intent.putExtra("video_name", item.name);
                    intent.putExtra("video_url", item.url);
                    owner.startActivity(intent);

                } else {
                    Toasty.makeText(owner, true, owner.getString(2131951809), Toast.LENGTH_SHORT);
                }
                break;
            default:
                OptionListAdapter optionsAdapter2 = (OptionListAdapter) adapter;
                items.AccountItem selectedDevice = (items.AccountItem) optionsAdapter2.items.get(((FocusViewHolder) viewHolder).getAdapterPosition());
                SettingsResultCallback callback5 = (SettingsResultCallback) optionsAdapter2.host;
                SignInDeviceActivity owner2 = (SignInDeviceActivity)callback5.context;
                // The loader uses the entry from the activity's own devices list at the captured
                // position. It sends that entry's URL along with its username and password passed
                // through AppUtils.encodeCredentials.
                items.AccountItem device = (items.AccountItem) owner2.devices.get(position);
                if (NetworkUtils.isNetworkAvailable(owner2)) {
                    new app.task2.ContentLoader(new LoaderListener(29, owner2, device, false), device.url, AppUtils.encodeCredentials(device.username, device.password)).execute();
                } else {
                    Toast.makeText(owner2, owner2.getString(2131951809), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
