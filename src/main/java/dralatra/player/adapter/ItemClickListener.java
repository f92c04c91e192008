/*
 * Routes clicks from list rows, buttons and check boxes to a screen action chosen by the integer
 * kind given at construction. Each instance keeps a target and a data object, and onClick casts
 * both to the types its kind expects, so pairing a kind with the wrong objects fails with
 * ClassCastException on the first click. Row kinds read the holder's position at click time and
 * use it to index adapter or activity lists, then start a player or screen, move a highlight, or
 * run a task. Setting kinds save a preference, show a loading layout and post a delayed runnable,
 * while kinds 8, 15 and 16 use static PlaybackState or DialogHelper state.
 */
package dralatra.player.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.AddSingleURLActivity;
import dralatra.player.activity.CatchUpEpgActivity;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.EPGOneActivity;
import dralatra.player.activity.EPGTwoActivity;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.GalleryActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.RadioActivity;
import dralatra.player.activity.SelectPlayerActivity;
import dralatra.player.activity.SettingClearDataActivity;
import dralatra.player.activity.SettingFormatActivity;
import dralatra.player.activity.SettingMultiScreenActivity;
import dralatra.player.activity.SettingPlayerActivity;
import dralatra.player.activity.SettingTimeFormatActivity;
import dralatra.player.activity.SignInActivity;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.UsersListActivity;
import dralatra.player.activity.WebActivityTeste;

import app.keepalive.IndexedAction;

import app.dialog.TaskState;
import app.dialog.DialogHelper;
import app.dialog.IntCallback;
import app.settings.SettingsStore;
import app.listeners.ActionRunnable;
import app.listeners.ActivityAsyncTask;
import app.listeners.LoadTask;
import app.listeners.EpgActivityHolder;
import app.listeners.SeriesDetailsCallback;
import app.listeners.SettingsResultCallback;

import state.PlaybackState;
import model.ChannelItem;
import models.EpgItem;
import model.MovieItem;
import app.model.CategoryItem2;
import model.EpgDay;
import model.FavoriteRecord;
import app.model.MenuItem;
import models.CastMember;
import models.DownloadItem;
import models.ImageEntry;
import app.item.DnsItem;
import model.Episode;
import model.FavoriteRecord;
import model.MenuOption;
import ui.YouTubeTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import androidx.recyclerview.widget.RecyclerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.squareup.picasso.Picasso;
import dialogs.DialogBuilder;
import bootstrap.ActivityBootstrap;
import callback.ImageProgressListener;
import callback.Callback;
import prefs.PrefUtils;
import host.SettingHost;

import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Click listener shared by several adapters and screens; {@code kind} selects the action.
 */
public final class ItemClickListener implements View.OnClickListener {

    /**
     * Object the action runs on, fixed by kind: an adapter for kinds 0 to 15, an IntCallback for
     * 16, a YouTubeTracker for 17 and an activity for 18 and above.
     */
    public final Object target;
    /**
     * Second object for the action: the clicked row's holder for kinds 0 to 15; for later kinds an
     * adapter, image view, favourite record, settings store, check box, URL prefix or eye icon,
     * again fixed by kind.
     */
    public final Object data;
    /**
     * Selects the branch in onClick; any value that cases 0 to 23 do not match runs the password
     * visibility toggle in the default branch.
     */
    public final int kind;

    /**
     * Stores the three values as given; no cast or check happens here, so a bad pairing shows up
     * only when the view is clicked.
     */
    public ItemClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * Runs on the UI thread as a View click. Each branch reads the holder position when the tap
     * arrives, so the index follows whichever row the recycled holder shows at that moment.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Catch-up programme row: plays a past programme through the server's timeshift
            // endpoint. The getClass call below throws NullPointerException on a null adapter
            // before any other work.
            case 0:
                ModeAdapter modeAdapter = (ModeAdapter) this.target;
                modeAdapter.getClass();
                RecyclerView.ViewHolder detailViewHolder = (DetailViewHolder) this.data;
                int position = detailViewHolder.getPosition();
                EpgItem getCatchUpEpgs = (EpgItem) modeAdapter.items.get(position);
                int adapterPosition = detailViewHolder.getPosition();
                // The adapter's data object is an EpgActivityHolder whose activity supplies the
                // settings, stream id and filtered list used for the request.
                CatchUpEpgActivity catchUpEpgActivity = ((EpgActivityHolder) modeAdapter.data).activity;
                // The adapter position also indexes the activity's filteredItems, the list the
                // adapter shows. Only rows with catchUp 1 react to a click.
                if (((EpgItem) catchUpEpgActivity.filteredItems.get(adapterPosition)).catchUp == 1) {
                    EpgItem epgItem = (EpgItem) catchUpEpgActivity.filteredItems.get(adapterPosition);
                    // Parsing, Base64 decoding and URL building share one try, so a malformed
                    // time, a null field or bad Base64 shows the error toast instead of ending the
                    // app.
                    try {
                        // startTime and endTime must be text in the yyyy-MM-dd HH:mm:ss form; the
                        // start value sent to the server uses the second format, with a colon
                        // where the stored text has a space.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                        Date startDate = sdf.parse(epgItem.startTime);
                        Date endDate = sdf.parse(epgItem.endTime);

                        if (startDate != null && endDate != null) {
                            String start = sdf3.format(startDate);
                            String end = sdf3.format(endDate);
                            String startISO = sdf2.format(startDate);
                            // The reformatted time-of-day strings are parsed back only as a gate:
                            // both must give non-null dates before the request is built, while the
                            // duration uses the full dates.
                            Date startTime = sdf3.parse(start);
                            Date endTime = sdf3.parse(end);

                            if (startTime != null && endTime != null) {
                                long startMillis = startDate.getTime();
                                long endMillis = endDate.getTime();
                                // The duration runs from the full start to the full end, so a
                                // programme past midnight counts too; whole minutes, for example
                                // 21:30:00 to 22:15:40 gives 45.
                                long duration = (endMillis - startMillis) / 60000;
                                // The query is built by plain concatenation from the buildUrl
                                // base, the decrypted username and password, stream id, start and
                                // minute count, for example duration=45 for the programme in the
                                // comment above.
                                String url = catchUpEpgActivity.settings.buildUrl("") + "streaming/timeshift.php?username=" + catchUpEpgActivity.settings.getDecryptedUsername() + "&password=" + catchUpEpgActivity.settings.getDecryptedPassword() + "&stream=" + catchUpEpgActivity.streamId + "&start=" + startISO + "&duration=" + duration;

                                Intent intent = new Intent(catchUpEpgActivity, ExoPlayerActivity.class);
                                // Kind 4 sends the same two extras with player_type download
                                // instead of single.
                                intent.putExtra("player_type", "single");
                                // The stored title is Base64 text; flag 0 is Base64.DEFAULT, and
                                // the decoded bytes become a String in the platform default
                                // charset.
                                intent.putExtra("video_name", new String(Base64.decode(epgItem.encodedTitle, 0)));
                                intent.putExtra("video_url", url);
                                catchUpEpgActivity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Reached by any exception in the try, including a ParseException from a
                        // bad time or a NullPointerException from a null time or title.
                        Toasty.makeText(catchUpEpgActivity, true, "\u274c Erro Inesperado \u26a0\ufe0f", 0);
                    }
                }
                break;
            // Channel row: only the tapped position leaves this branch, handed to the adapter's
            // listener, which decides what selecting it does.
            case 1:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.target;
                multiTypeAdapter.getClass();
                ChannelItemViewHolder singleTypeAdapter = (ChannelItemViewHolder) this.data;
                int position2 = singleTypeAdapter.getPosition();
                ChannelItem channelItem2 = (ChannelItem) multiTypeAdapter.items.get(position2);
                int adapterPosition2 = singleTypeAdapter.getPosition();
                ((OnItemClickListener) multiTypeAdapter.focusEnabled).onItemSelected(adapterPosition2);
                break;
            // Category row on an EPG screen: the adapter's extra is a Callback whose own kind
            // picks the screen, 21 for EPGOneActivity and any other value for EPGTwoActivity.
            case 2:
                MediaListAdapter ePGSingleAdapter = (MediaListAdapter) this.target;
                ePGSingleAdapter.getClass();
                HeaderViewHolder multiViewHolder = (HeaderViewHolder) this.data;
                int position3 = multiViewHolder.getPosition();
                ChannelItem channelItem3 = (ChannelItem) ePGSingleAdapter.items.get(position3);
                int adapterPosition3 = multiViewHolder.getPosition();
                Callback callback = (Callback) ePGSingleAdapter.extra;
                switch (callback.kind) {
                    case 21:
                        EPGOneActivity ePGOneActivity = (EPGOneActivity) callback.target;
                        // The activity's selectedIndex and its listUpdater adapter's
                        // selectedPosition get the same value so data and highlight agree;
                        // notifyDataSetChanged redraws every row before the listing loads.
                        ePGOneActivity.selectedIndex = adapterPosition3;
                        MediaListAdapter categorySearchAdapter = ePGOneActivity.listUpdater;
                        categorySearchAdapter.selectedPosition = adapterPosition3;
                        categorySearchAdapter.notifyDataSetChanged();
                        // EPGOneActivity reloads without an argument after selectedIndex is set,
                        // while EPGTwoActivity receives the position directly.
                        ePGOneActivity.loadSimpleData();
                        break;
                    default:
                        EPGTwoActivity ePGTwoActivity = (EPGTwoActivity) callback.target;
                        ePGTwoActivity.selectedIndex = adapterPosition3;
                        MediaListAdapter categoryHeaderAdapter = ePGTwoActivity.listUpdater;
                        categoryHeaderAdapter.selectedPosition = adapterPosition3;
                        categoryHeaderAdapter.notifyDataSetChanged();
                        ePGTwoActivity.loadPrograms(adapterPosition3);
                        break;
                }
                break;
            // Clear-data menu: the row title, compared with localized resource strings, picks
            // which stored data set to clear.
            case 3:
                OptionListAdapter optionListAdapter = (OptionListAdapter) this.target;
                optionListAdapter.getClass();
                CategoryViewHolder2 categoryViewHolder2 = (CategoryViewHolder2) this.data;
                int position4 = categoryViewHolder2.getPosition();
                // The host callback carries the settings activity, and its items list is indexed
                // with this holder's position, so it must stay in step with the adapter's rows.
                SettingClearDataActivity settingClearDataActivity = (SettingClearDataActivity) ((SettingsResultCallback) optionListAdapter.host).context;
                String category_id = ((MenuItem) settingClearDataActivity.items.get(position4)).title;
                // A row with a null title does nothing.
                if (category_id != null) {
                    if (category_id.equals(settingClearDataActivity.getResources().getString(R.string.live_clear_recents))) {
                        // Each data set has its own busy flag. While it is set, a repeat tap only
                        // shows the please-wait toast; otherwise it is set before the task starts,
                        // so a second tap during the run is refused. Boolean.TRUE.equals reads a
                        // null flag as not busy.
                        if (Boolean.TRUE.equals(settingClearDataActivity.isClearingImages)) {
                            Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                        } else {
                            settingClearDataActivity.isClearingImages = true;
                            // startClearTask gets a key naming the data set, here recent_live,
                            // plus the row title.
                            settingClearDataActivity.startClearTask("recent_live", settingClearDataActivity.getResources().getString(R.string.live_clear_recents));
                        }
                    } else if (category_id.equals(settingClearDataActivity.getResources().getString(R.string.movie_clear_recents))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isClearingCookies)) {
                            Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                        } else {
                            settingClearDataActivity.isClearingCookies = true;
                            settingClearDataActivity.startClearTask("recent_movie", settingClearDataActivity.getResources().getString(R.string.movie_clear_recents));
                        }
                    } else if (category_id.equals(settingClearDataActivity.getResources().getString(R.string.series_clear_recents))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isClearingHistory)) {
                            Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                        } else {
                            settingClearDataActivity.isClearingHistory = true;
                            settingClearDataActivity.startClearTask("recent_series", settingClearDataActivity.getResources().getString(R.string.series_clear_recents));
                        }
                    } else if (category_id.equals(settingClearDataActivity.getResources().getString(R.string.series_clear_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isClearingDownloads)) {
                            Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                        } else {
                            settingClearDataActivity.isClearingDownloads = true;
                            settingClearDataActivity.startClearTask("movie_seek", settingClearDataActivity.getResources().getString(R.string.series_clear_seek));
                        }
                    } else if (category_id.equals(settingClearDataActivity.getResources().getString(R.string.epg_clear_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.isClearingEpg)) {
                            Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                        } else {
                            settingClearDataActivity.isClearingEpg = true;
                            settingClearDataActivity.startClearTask("epi_seek", settingClearDataActivity.getResources().getString(R.string.epg_clear_seek));
                        }
                    } else if (settingClearDataActivity.cacheSize.equals("0 MB")) {
                        Toasty.makeText(settingClearDataActivity, true, settingClearDataActivity.getResources().getString(R.string.txt_please_wait_clearing), 2);
                    } else {
                        new ActivityAsyncTask(settingClearDataActivity, 7).execute();
                    }
                }
                break;
            // Downloaded file row: opens the player in download mode on the file path stored for
            // that row.
            case 4:
                DownloadAdapter downloadAdapter = (DownloadAdapter) this.target;
                downloadAdapter.getClass();
                RecyclerView.ViewHolder downloadViewHolder = (DownloadViewHolder) this.data;
                int position5 = downloadViewHolder.getPosition();
                DownloadItem downloadItem = (DownloadItem) downloadAdapter.items.get(position5);
                int adapterPosition5 = downloadViewHolder.getPosition();
                // The adapter's IndexedAction wraps the download activity; the holder position
                // indexes the activity's downloadList, so that list and the adapter's items must
                // keep the same order.
                IndexedAction indexedAction = downloadAdapter.activityHolder;
                indexedAction.getClass();
                DownloadActivity downloadActivity = (DownloadActivity) indexedAction.target;
                Intent intent = new Intent(downloadActivity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "download");
                intent.putExtra("video_name", ((DownloadItem) downloadActivity.downloadList.get(adapterPosition5)).title);
                intent.putExtra("video_url", ((DownloadItem) downloadActivity.downloadList.get(adapterPosition5)).filePath);
                downloadActivity.startActivity(intent);
                break;
            // Episode row: the position travels through the adapter's listener and its context to
            // layoutHelper.showAd, the only call this branch makes.
            case 5:
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.target;
                episodeAdapter.getClass();
                EpisodeHolder episodeHolder = (EpisodeHolder) this.data;
                int position6 = episodeHolder.getPosition();
                Episode episodeItem = (Episode) episodeAdapter.episodes.get(position6);
                int position7 = episodeHolder.getPosition();
                episodeAdapter.listener.context.layoutHelper.showAd(position7);
                break;
            // Movie card: passes the position to the adapter's listener, which must implement
            // ItemSelectedListener or the cast throws.
            case 6:
                CardAdapter cardAdapter = (CardAdapter) this.target;
                cardAdapter.getClass();
                ImageCardHolder imageCardHolder = (ImageCardHolder) this.data;
                int position8 = imageCardHolder.getPosition();
                MovieItem movieItem = (MovieItem) cardAdapter.items.get(position8);
                int position9 = imageCardHolder.getPosition();
                ((ItemSelectedListener) cardAdapter.listener).onItemSelected(position9);
                break;
            // Cast member row on the movie details screen: shows that person's name in a short
            // toast.
            case 7:
                OptionListAdapter relatedAdapter = (OptionListAdapter) this.target;
                relatedAdapter.getClass();
                ImageCardHolder2 singleRowAdapter = (ImageCardHolder2) this.data;
                int position10 = singleRowAdapter.getPosition();
                CastMember listItem = (CastMember) relatedAdapter.items.get(position10);
                int position11 = singleRowAdapter.getPosition();
                // The name comes from the host's own items list, cast to ArrayList, at the holder
                // position, not from the adapter's list read just above.
                SettingHost categoryRowAdapter = (SettingHost) relatedAdapter.host;
                categoryRowAdapter.getClass();
                int i = DetailsMovieActivity.DEFAULT_VALUE;
                DetailsMovieActivity detailsMovieActivity = (DetailsMovieActivity) categoryRowAdapter.activity;
                Toast.makeText(detailsMovieActivity, ((CastMember) ((ArrayList) categoryRowAdapter.items).get(position11)).name, Toast.LENGTH_SHORT).show();
                break;
            // Radio station tile: copies the activity's whole channel list into static
            // PlaybackState, records the tapped index, then starts playback.
            case 8:
                ImageChoiceAdapter imageChoiceAdapter = (ImageChoiceAdapter) this.target;
                imageChoiceAdapter.getClass();
                GridImageHolder gridImageHolder = (GridImageHolder) this.data;
                int position12 = gridImageHolder.getPosition();
                ChannelItem channelItem4 = (ChannelItem) ((ArrayList) imageChoiceAdapter.data).get(position12);
                int position13 = gridImageHolder.getPosition();
                Callback callback2 = (Callback) imageChoiceAdapter.listener;
                callback2.getClass();
                CookieManager cookieManager = RadioActivity.cookieManager;
                RadioActivity radioActivity = (RadioActivity) callback2.target;
                // PlaybackState is static, so the index and list outlive this click; both are set
                // before playCurrentChannel runs.
                PlaybackState.position = position13;
                ArrayList arrayList = PlaybackState.channels;
                // The list is cleared, not appended to, so after addAll it holds exactly the
                // activity's channelItems; the isEmpty check only skips clearing an empty list.
                if (!arrayList.isEmpty()) {
                    arrayList.clear();
                }
                arrayList.addAll(radioActivity.channelItems);
                radioActivity.playCurrentChannel();
                break;
            // Category chip: selectedIndex takes the tapped item's id rather than its position,
            // then every row is redrawn.
            case 9:
                MultiTypeAdapter radioAdapter = (MultiTypeAdapter) this.target;
                RadioHolder radioHolder = (RadioHolder) this.data;
                int position14 = radioHolder.getPosition();
                CategoryItem2 categoryOneAdapter = (CategoryItem2) radioAdapter.items.get(position14);
                radioAdapter.selectedIndex = categoryOneAdapter.id;
                radioAdapter.notifyDataSetChanged();
                break;
            // Season row: an id of "0" makes the row ignore clicks; any other id switches the
            // episode list to that season.
            case 10:
                MediaListAdapter mediaListAdapter = (MediaListAdapter) this.target;
                mediaListAdapter.getClass();
                LabelHolder labelHolder = (LabelHolder) this.data;
                int position15 = labelHolder.getPosition();
                ArrayList arrayList2 = mediaListAdapter.items;
                EpgDay epgDay = (EpgDay) arrayList2.get(position15);
                if (!epgDay.id.equals("0")) {
                    int position16 = labelHolder.getPosition();
                    EpgDay epgDay2 = (EpgDay) arrayList2.get(position16);
                    SeriesDetailsCallback seriesDetailsCallback = (SeriesDetailsCallback) mediaListAdapter.extra;
                    DetailsSeriesActivity detailsSeriesActivity2 = seriesDetailsCallback.context;
                    // The season id is read from the activity's episodes list at the same
                    // position, so that list and the adapter's items must line up;
                    // updateEpisodeList then runs with the new selectedSeason before the highlight
                    // moves.
                    detailsSeriesActivity2.selectedSeason = ((EpgDay) detailsSeriesActivity2.episodes.get(position16)).id;
                    detailsSeriesActivity2.updateEpisodeList();
                    mediaListAdapter.selectedPosition = labelHolder.getPosition();
                    mediaListAdapter.notifyDataSetChanged();
                }
                break;
            // Start-screen menu: the tapped row's title, matched against localized strings in a
            // fixed order, picks which screen or link opens.
            case 11:
                OptionListAdapter optionListAdapter2 = (OptionListAdapter) this.target;
                optionListAdapter2.getClass();
                IconRowHolder iconRowHolder = (IconRowHolder) this.data;
                int position17 = iconRowHolder.getPosition();
                MenuOption optionItem = (MenuOption) optionListAdapter2.items.get(position17);
                int position18 = iconRowHolder.getPosition();
                SettingHost settingSingleRowAdapter = (SettingHost) optionListAdapter2.host;
                settingSingleRowAdapter.getClass();
                int i2 = SelectPlayerActivity.defaultIndex;
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) settingSingleRowAdapter.activity;
                // Titles come from the host's items at the holder position; a null title throws on
                // the first equals, and a title matching no string does nothing.
                String title = ((MenuOption) ((ArrayList) settingSingleRowAdapter.items).get(position18)).title;
                if (title.equals(selectPlayerActivity.getString(R.string.txt_xtream_code))) {
                    Intent e = new Intent(selectPlayerActivity, SignInActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP together with finish() means the
                    // selection screen leaves the back stack. The downloads, link and share
                    // options keep it.
                    e.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e.putExtra("from", "xtream");
                    selectPlayerActivity.startActivity(e);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_m3u_code))) {
                    Intent e2 = new Intent(selectPlayerActivity, SignInActivity.class);
                    e2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e2.putExtra("from", "stream");
                    selectPlayerActivity.startActivity(e2);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_add_playlist))) {
                    Intent e3 = new Intent(selectPlayerActivity, AddPlaylistActivity.class);
                    e3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e3.putExtra("from", "");
                    selectPlayerActivity.startActivity(e3);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.stalker_player))) {
                    Intent e4 = new Intent(selectPlayerActivity, SignInDeviceActivity.class);
                    e4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e4.putExtra("from", "");
                    selectPlayerActivity.startActivity(e4);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_direct_source))) {
                    Intent e5 = new Intent(selectPlayerActivity, AddSingleURLActivity.class);
                    e5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e5.putExtra("from", "");
                    selectPlayerActivity.startActivity(e5);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.stalker_player_profile))) {
                    Intent e6 = new Intent(selectPlayerActivity, UsersListActivity.class);
                    e6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e6.putExtra("from", "");
                    selectPlayerActivity.startActivity(e6);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_my_download))) {
                    selectPlayerActivity.startActivity(new Intent(selectPlayerActivity, DownloadActivity.class));
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_local_videos))) {
                    new helper.AnimationRunner(selectPlayerActivity, 10);
                    // login_type videos is stored with apply, which commits in memory at once and
                    // writes to disk in the background, before the local storage screen opens.
                    SharedPreferences.Editor edit = selectPlayerActivity.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit();
                    edit.putString("login_type", "videos");
                    edit.apply();
                    Intent e7 = new Intent(selectPlayerActivity, LocalStorageActivity.class);
                    e7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e7.putExtra("from", "");
                    selectPlayerActivity.startActivity(e7);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_start_new))) {
                    Intent e8 = new Intent(selectPlayerActivity, SignInCodeActivity.class);
                    e8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    e8.putExtra("from", "");
                    selectPlayerActivity.startActivity(e8);
                    selectPlayerActivity.finish();
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_profile))) {
                    // The portal link is the portalUrl field, a fixed label and the device code,
                    // passed to Uri.parse as is, spaces included.
                    Intent n = new Intent("android.intent.action.VIEW");
                    n.setData(Uri.parse(selectPlayerActivity.portalUrl + " Meu Id: " + selectPlayerActivity.deviceCode));
                    try {
                        selectPlayerActivity.startActivity(n);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this link.
                    }
                } else if (title.equals(selectPlayerActivity.getString(R.string.txt_profile_support))) {
                    Intent n2 = new Intent("android.intent.action.VIEW");
                    n2.setData(Uri.parse(selectPlayerActivity.supportLink + " Meu Id: " + selectPlayerActivity.deviceCode));
                    try {
                        selectPlayerActivity.startActivity(n2);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this link.
                    }
                } else if (title.equals(selectPlayerActivity.getString(R.string.share_with_friends))) {
                    // The share option opens the in-app web screen with the share link plus device
                    // code as web_url and the row title as page title, with a null options bundle.
                    Intent n3 = new Intent(selectPlayerActivity, WebActivityTeste.class);
                    n3.putExtra("web_url", selectPlayerActivity.shareLink + selectPlayerActivity.deviceCode);
                    n3.putExtra("page_title", selectPlayerActivity.getResources().getString(R.string.share_with_friends));
                    selectPlayerActivity.startActivity(n3, null);
                }
                break;
            // Favourite card: passes the position to the adapter's listener, which must implement
            // OnItemSelectListener.
            case 12:
                CardAdapter cardAdapter2 = (CardAdapter) this.target;
                cardAdapter2.getClass();
                RecyclerView.ViewHolder detailCardHolder = (DetailCardHolder) this.data;
                int position19 = detailCardHolder.getPosition();
                FavoriteRecord favoriteRecord = (FavoriteRecord) cardAdapter2.items.get(position19);
                int position20 = detailCardHolder.getPosition();
                ((OnItemSelectListener) cardAdapter2.listener).onItemSelected(position20);
                break;
            // Server source row on sign-in: row 0 shows the manual entry form, any other row hides
            // it.
            case 13:
                MediaListAdapter playlistSourceAdapter = (MediaListAdapter) this.target;
                playlistSourceAdapter.getClass();
                ImageViewHolder2 playlistSourceViewHolder = (ImageViewHolder2) this.data;
                int position21 = playlistSourceViewHolder.getPosition();
                DnsItem dnsItem = (DnsItem) playlistSourceAdapter.items.get(position21);
                int position22 = playlistSourceViewHolder.getPosition();
                SignInActivity signInActivity = (SignInActivity) ((SettingsResultCallback) playlistSourceAdapter.context).context;
                // The fourth field is emptied only when row 0 brings the form back from hidden, so
                // tapping row 0 again keeps what was typed.
                if (signInActivity.formLayout.getVisibility() == View.GONE && position22 == 0) {
                    signInActivity.fourthInput.setText("");
                }
                signInActivity.formLayout.setVisibility(position22 == 0 ? View.VISIBLE : View.GONE);
                MediaListAdapter live2MediaAdapter = signInActivity.dnsAdapter;
                // The sign-in screen's dnsAdapter gets tvMode set and the new selection, then
                // redraws every row to move the highlight.
                live2MediaAdapter.tvMode = true;
                live2MediaAdapter.selectedPosition = position22;
                live2MediaAdapter.notifyDataSetChanged();
                break;
            // Catch-up day row: an id of "0" makes the row ignore clicks; any other day loads its
            // listings.
            case 14:
                MediaListAdapter dayAdapter = (MediaListAdapter) this.target;
                dayAdapter.getClass();
                TextViewHolder textViewHolder = (TextViewHolder) this.data;
                int position23 = textViewHolder.getPosition();
                ArrayList arrayList3 = dayAdapter.items;
                EpgDay epgDay3 = (EpgDay) arrayList3.get(position23);
                if (!epgDay3.id.equals("0")) {
                    int position24 = textViewHolder.getPosition();
                    EpgDay epgDay4 = (EpgDay) arrayList3.get(position24);
                    EpgActivityHolder epgActivityHolder = (EpgActivityHolder) dayAdapter.extra;
                    CatchUpEpgActivity catchUpActivity = epgActivityHolder.activity;
                    // dayList is indexed with the adapter position; the loading task starts before
                    // the highlight moves.
                    EpgDay epgDay5 = (EpgDay) catchUpActivity.dayList.get(position24);
                    // LoadTask gets the day object from the activity's dayList, not from this
                    // adapter's items.
                    new LoadTask(catchUpActivity, epgDay5).execute();
                    dayAdapter.selectedPosition = textViewHolder.getPosition();
                    dayAdapter.notifyDataSetChanged();
                }
                break;
            // Gallery image: opens a full-screen dialog that loads the tapped image at original
            // size by its stored path.
            case 15:
                OptionListAdapter optionListAdapter3 = (OptionListAdapter) this.target;
                int position25 = ((ImageViewHolder3) this.data).getPosition();
                GalleryActivity galleryActivity = (GalleryActivity) ((Callback) optionListAdapter3.host).target;
                String path = ((ImageEntry) galleryActivity.images.get(position25)).path;
                // Nothing opens while the activity is finishing or when the path is empty; a null
                // path throws here.
                if (!galleryActivity.isFinishing() && !path.isEmpty()) {
                    // DialogHelper.dialog is a static slot that kind 16 also reaches through
                    // DialogHelper.dismissDialog; the old reference is dropped and the slot then
                    // holds this dialog.
                    if (DialogHelper.dialog != null) {
                        DialogHelper.dialog = null;
                    }
                    DialogHelper.dialog = new Dialog(galleryActivity);
                    // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                    // setContentView or the window throws.
                    DialogHelper.dialog.requestWindowFeature(1);
                    DialogHelper.dialog.setContentView(R.layout.dialog_popup_imageview);
                    ImageHelperView imageLoaderView = DialogHelper.dialog.findViewById(R.id.set_pop_image);
                    ProgressBar progressBar = DialogHelper.dialog.findViewById(R.id.pb_loading);
                    // Picasso loads asynchronously; ImageProgressListener kind 3 gets the progress
                    // bar so the load result can update it.
                    Picasso.get().load("https://image.tmdb.org/t/p/original" + path).into(imageLoaderView, new ImageProgressListener(3, progressBar));
                    DialogHelper.dialog.findViewById(R.id.iv_close).setOnClickListener(new TaskState(17));
                    DialogHelper.dialog.findViewById(R.id.iv_backword_arrow).setOnClickListener(new TaskState(18));
                    PrefUtils.setDialogBackground(DialogHelper.dialog, android.R.color.transparent);
                    // Animation and transparent background are set before show; the window layout
                    // of -1 by -1 is MATCH_PARENT in both directions, set after show.
                    DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_pop_up_animation;
                    DialogHelper.dialog.show();
                    Window window = DialogHelper.dialog.getWindow();
                    if (window != null) {
                        ActivityBootstrap.setupWindow(window);
                        window.setLayout(-1, -1);
                    }
                }
                break;
            // Radio choice dialog confirm: the adapter's selectedIndex goes to the IntCallback
            // target first, and only then is the shared dialog dismissed.
            case 16:
                MultiTypeAdapter radioDialog = (MultiTypeAdapter) this.data;
                int selectedPosition = radioDialog.selectedIndex;
                ((IntCallback) this.target).onSelected(selectedPosition);
                DialogHelper.dismissDialog();
                break;
            case 17:
                // The tracker's last known state and player are read at tap time.
                YouTubeTracker youTubeTracker = (YouTubeTracker) this.target;
                PlayerConstants.PlayerState state = youTubeTracker.state;
                ImageView imageView = (ImageView) this.data;
                YouTubePlayer youTubePlayer = youTubeTracker.player;
                // Only the playing state pauses; every other state starts playback. The icon shows the
                // action the next tap will take.
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    imageView.setImageResource(R.drawable.ytp_play_button);
                    youTubePlayer.pause();
                } else {
                    imageView.setImageResource(R.drawable.ytp_pause_button);
                    youTubePlayer.play();
                }
                break;
            // Series info button: opens a DialogBuilder dialog whose text is "Series - " followed
            // by the record's name.
            case 18:
                DetailsSeriesActivity detailsSeriesActivity = (DetailsSeriesActivity) this.target;
                int i3 = DetailsSeriesActivity.DEFAULT_VALUE;
                detailsSeriesActivity.getClass();
                FavoriteRecord seriesInfo = (FavoriteRecord) this.data;
                new DialogBuilder(detailsSeriesActivity).show("Series - " + seriesInfo.name);
                break;
            // Live format setting: saves the activity's current formatMode through SettingsStore,
            // hides the content behind the loading layout and, 500 ms later, runs ActionRunnable
            // kind 3.
            case 19:
                SettingFormatActivity settingFormatActivity = (SettingFormatActivity) this.target;
                int selectedFormat = settingFormatActivity.formatMode;
                ((SettingsStore) this.data).saveLiveFormat(selectedFormat);
                settingFormatActivity.findViewById(R.id.main_content).setVisibility(View.GONE);
                settingFormatActivity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's looper, the main thread for a click,
                // so the runnable also runs on the UI thread.
                new Handler().postDelayed(new ActionRunnable(3, settingFormatActivity), 500);
                break;
            case 20:
                SettingMultiScreenActivity settingMultiScreenActivity = (SettingMultiScreenActivity) this.target;
                SettingsStore isMultiScreenPref = settingMultiScreenActivity.prefs;
                // The check box state after the tap is saved under is_screen, then ActionRunnable
                // kind 5 runs after the same 500 ms delay.
                boolean newMultiScreenState = ((CheckBox) this.data).isChecked();
                isMultiScreenPref.getClass();
                SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) isMultiScreenPref.editor;
                prefsEditor.putBoolean("is_screen", newMultiScreenState);
                prefsEditor.apply();
                settingMultiScreenActivity.findViewById(R.id.main_content).setVisibility(View.GONE);
                settingMultiScreenActivity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ActionRunnable(5, settingMultiScreenActivity), 500);
                break;
            case 21:
                SettingPlayerActivity settingPlayerActivity = (SettingPlayerActivity) this.target;
                // hardware_decoding gets whatever the activity's hardwareDecoding holds when the
                // tap arrives; ActionRunnable kind 7 follows.
                boolean isHardwareDecodingEnabled = settingPlayerActivity.hardwareDecoding;
                SettingsStore playerPreferences = (SettingsStore) this.data;
                SharedPreferences.Editor prefsEditor2 = (SharedPreferences.Editor) playerPreferences.editor;
                prefsEditor2.putBoolean("hardware_decoding", isHardwareDecodingEnabled);
                prefsEditor2.apply();
                settingPlayerActivity.findViewById(R.id.main_content).setVisibility(View.GONE);
                settingPlayerActivity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ActionRunnable(7, settingPlayerActivity), 500);
                break;
            case 22:
                SettingTimeFormatActivity settingTimeFormatActivity = (SettingTimeFormatActivity) this.target;
                // time_format stores the activity's is24Hour value as it stands at tap time;
                // ActionRunnable kind 8 follows.
                boolean newTimeFormatState = settingTimeFormatActivity.is24Hour;
                SettingsStore timeFormatPreferences = (SettingsStore) this.data;
                SharedPreferences.Editor prefsEditor3 = (SharedPreferences.Editor) timeFormatPreferences.editor;
                prefsEditor3.putBoolean("time_format", newTimeFormatState);
                prefsEditor3.apply();
                settingTimeFormatActivity.findViewById(R.id.main_content).setVisibility(View.GONE);
                settingTimeFormatActivity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ActionRunnable(8, settingTimeFormatActivity), 500);
                break;
            // Opens the given base URL with the device id appended through any app that handles
            // VIEW; if none does, the click has no effect.
            case 23:
                int i4 = SignInActivity.defaultMode;
                SignInActivity deviceSignInActivity = (SignInActivity) this.target;
                deviceSignInActivity.getClass();
                String baseUrl = (String) this.data;
                Intent n4 = new Intent("android.intent.action.VIEW");
                n4.setData(Uri.parse(baseUrl + deviceSignInActivity.deviceId));
                try {
                    deviceSignInActivity.startActivity(n4);
                } catch (ActivityNotFoundException e) {
                    // No app handles this link.
                }
                break;
            // Any other kind toggles password visibility: the eye icon and the third input's
            // transformation both follow the new flag, HideReturnsTransformationMethod showing
            // plain text and PasswordTransformationMethod masking it.
            default:
                SignInActivity deviceSignInActivity2 = (SignInActivity) this.target;
                deviceSignInActivity2.passwordVisible = !deviceSignInActivity2.passwordVisible;
                ((ImageView) this.data).setImageResource(Boolean.TRUE.equals(deviceSignInActivity2.passwordVisible) ? R.drawable.ic_eye_close : R.drawable.ic_eye_open);
                deviceSignInActivity2.thirdInput.setTransformationMethod(Boolean.TRUE.equals(deviceSignInActivity2.passwordVisible) ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
        }
    }
}
