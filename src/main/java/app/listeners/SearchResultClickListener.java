/*
 * Handles a tap on a search result in SearchActivity, using mode to pick the screen for the item
 * at the given position in items. Series results open their details screen. Movie results open the
 * player directly or a details screen, depending on the stored login type. Channel results become
 * the shared playlist and open the live player, behind a PIN prompt for locked channels. Entries
 * in items must have the record type that mode expects, or the cast throws.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;

import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.SearchActivity;

import dralatra.player.adapter.ItemSelectedListener;
import dralatra.player.adapter.OnItemSelectListener;
import dralatra.player.adapter.OnItemClickListener;

import state.PlaybackState;
import model.ChannelItem;
import model.FavoriteRecord;
import model.MovieItem;
import util.AppUtils;
import app.dialog.DialogHelper;
import helper.AnimationRunner;
import host.SettingHost;

import java.util.ArrayList;

// mode 0: movie results, 1: series results, other modes: live channel results
public final class SearchResultClickListener implements
        ItemSelectedListener, OnItemSelectListener, OnItemClickListener {

    public final int mode;
    /**
     * Stored by reference; position indexes this list, so it must be the list the result adapter
     * shows.
     */
    public final ArrayList items;
    public final SearchActivity activity;

    public SearchResultClickListener(SearchActivity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        ArrayList items = this.items;
        SearchActivity activity = this.activity;
        // The default branch is written before case 0, but switch matches by value, so mode 0
        // still reaches the movie branch and only values other than 0 and 1 fall to default.
        switch (mode) {
            case 1: {
                int suppressed = SearchActivity.DEFAULT_PAGE_INDEX;
                Intent intent = new Intent(activity, DetailsSeriesActivity.class);
                intent.putExtra("series_id", ((FavoriteRecord) items.get(position)).seriesId);
                intent.putExtra("series_name", ((FavoriteRecord) items.get(position)).name);
                intent.putExtra("series_rating", ((FavoriteRecord) items.get(position)).rating);
                intent.putExtra("series_cover", ((FavoriteRecord) items.get(position)).cover);
                activity.startActivity(intent);
                break;
            }
            default: {
                int suppressed = SearchActivity.DEFAULT_PAGE_INDEX;
                Intent intentLive = new Intent(activity, ExoPlayerLiveActivity.class);
                // position is stored before the playlist is rebuilt, so it must index items, the
                // list that replaces the playlist next.
                PlaybackState.position = position;
                ArrayList mPlayList = PlaybackState.channels;
                if (!mPlayList.isEmpty()) {
                    mPlayList.clear();
                }
                // The playlist becomes all search results, and position marks the tapped one.
                mPlayList.addAll(items);
                // locked channels ask for the PIN before the player opens
                if (AppUtils.isLocked(((ChannelItem) items.get(position)).name)) {
                    // SettingHost receives the prepared intent and startActivity is not called
                    // here; PlaybackState has already been replaced whether or not the player
                    // opens.
                    DialogHelper.showInputDialog(activity, position, new SettingHost(activity, intentLive));
                } else {
                    activity.startActivity(intentLive);
                }
                break;
            }
            case 0: {
                int suppressed = SearchActivity.DEFAULT_PAGE_INDEX;
                new AnimationRunner(activity, 10);
                // login_type is read from the app's shared preferences; a missing key defaults to
                // "none", which takes the details path.
                SharedPreferences preferences = activity.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
                preferences.edit();
                if (preferences.getString("login_type", "none").equals("playlist")) {
                    Intent intentMovie = new Intent(activity, ExoPlayerActivity.class);
                    intentMovie.putExtra("player_type", "single");
                    intentMovie.putExtra("video_name", ((MovieItem) items.get(position)).name);
                    // For playlist logins the movie's streamId is sent as video_url, so the player
                    // gets it directly and no details screen is shown.
                    intentMovie.putExtra("video_url", ((MovieItem) items.get(position)).streamId);
                    activity.startActivity(intentMovie);
                } else {
                    Intent intentMovieDetails = new Intent(activity, DetailsMovieActivity.class);
                    intentMovieDetails.putExtra("stream_id", ((MovieItem) items.get(position)).streamId);
                    intentMovieDetails.putExtra("stream_name", ((MovieItem) items.get(position)).name);
                    intentMovieDetails.putExtra("stream_icon", ((MovieItem) items.get(position)).icon);
                    intentMovieDetails.putExtra("stream_rating", ((MovieItem) items.get(position)).rating);
                    activity.startActivity(intentMovieDetails);
                }
                break;
            }
        }
    }
}
