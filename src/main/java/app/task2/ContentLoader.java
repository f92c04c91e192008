/*
 * Runs one of three loads, chosen by which constructor built it: an Xtream login, a series-info
 * load for DetailsSeriesActivity, or an M3U playlist import. onPreExecute, doInBackground and
 * onPostExecute each test loadCallback first and seriesHolder second, falling back to login, so
 * the non-null fields decide the mode. doInBackground only fills fields (userInfo, serverInfo,
 * allowedFormats, seriesInfo, seasons, seriesEpisodes, playlist, message) and returns "1" or "0".
 * onPostExecute then reads those fields and hands them to the caller or writes them into the
 * activity's views.
 */
package app.task2;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import app.interfaces.OnSimpleEventListener;
import app.listeners.SeriesDetailsCallback;
import callbacks.LoadCallback;
import app.settings.SettingsStore;
import dralatra.player.R;
import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.adapter.MediaListAdapter;
import model.EpgDay;
import model.Episode;
import model.CategoryItem;
import model.ItemInfo;
import network.HttpClient;
import util.AppUtils;
import utils.BackgroundTask;

/**
 * The Xtream login request: posts the credentials body (AppUtils.encodeCredentials) to
 * serverUrl/player_api.php and hands the account (user_info), the server (server_info) and the
 * allowed output formats to the listener. Status "1" when user_info.auth is 1, "0" otherwise.
 * Built with a SeriesDetailsHolder holder (kind 28) it is the series-info load of DetailsSeriesActivity instead:
 * it posts the get_series_info body to the stored server's player_api.php and fills the screen
 * (info, seasons, episodes) as MovieDetailsTask does for a movie.
 * Built with (context, isFile, source, LoadCallback) it is the M3U import (AddPlaylistActivity,
 * a saved playlist user): it reads the picked file (isFile, a content URI) or downloads the URL,
 * and hands the entries, JSONObjects {name, url, logo, group}, to the callback.
 */
public final class ContentLoader extends BackgroundTask {

    /**
     * Set only by the login constructor; the other two constructors leave it null, so only the
     * login branch may call it.
     */
    public final OnSimpleEventListener listener;
    public final String serverUrl;
    public final HttpClient body;
    public CategoryItem userInfo;
    public ItemInfo serverInfo;
    /**
     * Stays "" when the reply has no allowed_output_formats array or the login fails.
     */
    public String allowedFormats = "";
    public final SeriesDetailsHolder seriesHolder;
    public final SettingsStore settings;
    public JSONObject seriesInfo;
    /**
     * Seasons and episodes from the series-info reply; final and only appended to, so one instance
     * serves one load.
     */
    public final ArrayList<EpgDay> seasons = new ArrayList<>();
    public final ArrayList<Episode> seriesEpisodes = new ArrayList<>();
    public Context context;
    public Boolean isFile;
    public String source;
    public LoadCallback loadCallback;
    /**
     * Stays "" unless the playlist import fails, in which case it holds the localized error text
     * passed to onLoadEnd.
     */
    public String message = "";
    /**
     * Entries in file order; on a failure part-way through, the entries read so far remain and are
     * still passed with status "0".
     */
    public final ArrayList<JSONObject> playlist = new ArrayList<>();

    public ContentLoader(Context context, Boolean isFile, String source, LoadCallback loadCallback) {
        super(0);
        this.listener = null;
        this.serverUrl = null;
        this.body = null;
        this.seriesHolder = null;
        this.settings = null;
        this.context = context;
        this.isFile = isFile;
        this.source = source;
        this.loadCallback = loadCallback;
    }

    /**
     * Login mode: loadCallback and seriesHolder stay null, so every lifecycle method takes the
     * listener branch.
     */
    public ContentLoader(OnSimpleEventListener listener, String serverUrl, HttpClient body) {
        super(0);
        this.listener = listener;
        this.serverUrl = serverUrl;
        this.body = body;
        this.seriesHolder = null;
        this.settings = null;
    }

    public ContentLoader(DetailsSeriesActivity activity, SeriesDetailsHolder holder, HttpClient body) {
        super(0);
        this.listener = null;
        this.serverUrl = null;
        this.body = body;
        this.seriesHolder = holder;
        // The stored server settings later build the player_api.php URL for the series request.
        this.settings = new SettingsStore(activity, 7);
    }

    @Override
    public final void onPreExecute() {
        if (loadCallback != null) {
            loadCallback.onStart();
            return;
        }
        // With the shimmer option the action bar is hidden and the inflated layout fills
        // emptyContainer; otherwise the progress dialog is shown if not already visible.
        // showSeriesInfo undoes this through hideLoading.
        if (seriesHolder != null) {
            DetailsSeriesActivity activity = (DetailsSeriesActivity) seriesHolder.D;
            if (Boolean.TRUE.equals(activity.sessionManager.isShimmerDetails())) {
                activity.actionLayout.setVisibility(View.GONE);
                activity.emptyContainer.setVisibility(View.VISIBLE);
                activity.emptyContainer.removeAllViews();
                View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
                activity.emptyContainer.addView(view);
            } else if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
            return;
        }
        listener.onStart();
    }

    @Override
    public final String doInBackground() {
        if (loadCallback != null) {
            return loadPlaylist();
        }
        if (seriesHolder != null) {
            return loadSeriesInfo();
        }
        try {
            String url = serverUrl.endsWith("/") ? serverUrl + "player_api.php" : serverUrl + "/player_api.php";
            String reply = AppUtils.fetchUrl(url, body);
            JSONObject json = new JSONObject(reply);
            // getJSONObject throws when user_info or server_info is missing, and the catch turns
            // that into "0".
            JSONObject user = json.getJSONObject("user_info");
            // A missing auth counts as 0, so userInfo and serverInfo stay null and the listener
            // receives them as null with "0".
            if (user.optInt("auth", 0) != 1) {
                return "0";
            }
            userInfo = new CategoryItem(user.optString("username"), user.optString("password"), user.optString("message"),
                    user.optString("status"), user.optString("exp_date"), user.optString("active_cons"), user.optString("max_connections"));
            JSONObject server = json.getJSONObject("server_info");
            serverInfo = new ItemInfo(server.optBoolean("xui", false), server.optString("url"), server.optString("port"),
                    server.optString("https_port"), server.optString("server_protocol", "http"));
            JSONArray formats = user.optJSONArray("allowed_output_formats");
            if (formats != null) {
                StringBuilder sb = new StringBuilder();
                // Joins the formats with commas, e.g. ["m3u8","ts"] gives "m3u8,ts".
                for (int i = 0; i < formats.length(); i++) {
                    sb.append(i > 0 ? "," : "").append(formats.optString(i));
                }
                allowedFormats = sb.toString();
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Reads an M3U list: each "#EXTINF" line gives the name (the text after the attributes), the
     * logo (tvg-logo) and the group (group-title) of the next URL line. "0" with a message when
     * the source can't be read.
     */
    public final String loadPlaylist() {
        HttpURLConnection connection = null;
        try {
            InputStream stream;
            // Only Boolean.TRUE reads a content URI; null or false treat source as a URL to
            // download.
            if (Boolean.TRUE.equals(isFile)) {
                stream = context.getContentResolver().openInputStream(Uri.parse(source));
            } else {
                connection = (HttpURLConnection) new URL(source).openConnection();
                // 15 s to connect and 30 s between reads; a timeout throws and ends in "0" with
                // the error message.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                stream = connection.getInputStream();
            }
            // try-with-resources closes the reader and the stream under it; finally then
            // disconnects the HTTP connection when there is one.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                JSONObject entry = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // A second #EXTINF before any URL replaces the pending entry, so the first one
                    // is dropped.
                    if (line.startsWith("#EXTINF")) {
                        entry = new JSONObject();
                        String name = extinfName(line);
                        // An #EXTINF with no title after the comma uses its tvg-name attribute
                        // instead.
                        entry.put("name", name.isEmpty() ? attribute(line, "tvg-name") : name);
                        entry.put("logo", attribute(line, "tvg-logo"));
                        entry.put("group", attribute(line, "group-title"));
                    } else if (entry != null && !line.isEmpty() && !line.startsWith("#")) {
                        entry.put("url", line);
                        playlist.add(entry);
                        // Cleared so that a following URL line cannot reuse this entry.
                        entry = null;
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            message = context.getString(R.string.err_playlist_not_added);
            return "0";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The title after the first comma outside quotes of an #EXTINF line. */
    public static String extinfName(String line) {
        // Commas inside quoted attribute values are skipped. In #EXTINF:-1 tvg-name="A, B",Channel
        // One the quoted comma toggles nothing, and the result is "Channel One". A line with no
        // unquoted comma gives "".
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return line.substring(i + 1).trim();
            }
        }
        return "";
    }

    /** The value of key="value" in an #EXTINF line, "" when absent. */
    public static String attribute(String line, String key) {
        int start = line.indexOf(key + "=\"");
        if (start < 0) {
            return "";
        }
        // Skips the key plus the two characters =" to land on the value's first character. A value
        // with no closing quote gives "".
        start += key.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? "" : line.substring(start, end);
    }

    /** get_series_info: "info", "seasons" (season_number, name) and "episodes" keyed by season. */
    public final String loadSeriesInfo() {
        try {
            // Any JSON or network failure, including a seasons or episodes element that is not an
            // object, ends in "0". Lists filled so far are then not shown, because showSeriesInfo
            // reads them only on "1".
            JSONObject json = new JSONObject(AppUtils.fetchUrl(settings.buildUrl("player_api.php"), body));
            seriesInfo = json.optJSONObject("info");
            JSONArray seasonArray = json.optJSONArray("seasons");
            if (seasonArray != null) {
                for (int i = 0; i < seasonArray.length(); i++) {
                    JSONObject season = seasonArray.getJSONObject(i);
                    seasons.add(new EpgDay(season.optString("name"), season.optString("season_number")));
                }
            }
            JSONObject episodeMap = json.optJSONObject("episodes");
            if (episodeMap != null) {
                Iterator<String> keys = episodeMap.keys();
                while (keys.hasNext()) {
                    // Each episode keeps the key of its season group, so the episodes of a season
                    // can be selected later.
                    String seasonId = keys.next();
                    JSONArray list = episodeMap.getJSONArray(seasonId);
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject episode = list.getJSONObject(i);
                        JSONObject info = episode.optJSONObject("info");
                        // An episode without info still gets an entry, with "" for image, rating,
                        // duration and plot.
                        if (info == null) info = new JSONObject();
                        seriesEpisodes.add(new Episode(episode.optString("id"), episode.optString("title"),
                                episode.optString("container_extension"), seasonId, info.optString("movie_image"),
                                info.optString("rating"), info.optString("duration_secs"), info.optString("plot")));
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (loadCallback != null) {
            // Called even on failure; the callback gets "0", the message and any entries already
            // read.
            loadCallback.onLoadEnd((String) result, message, playlist);
            return;
        }
        if (seriesHolder != null) {
            showSeriesInfo((String) result);
            return;
        }
        listener.onLoginComplete((String) result, userInfo, serverInfo, allowedFormats);
    }

    public final void showSeriesInfo(String result) {
        DetailsSeriesActivity activity = (DetailsSeriesActivity) seriesHolder.D;
        // Returns before touching views when the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoading();
        activity.actionLayout.setVisibility(View.VISIBLE);
        // On failure only the empty text is shown, and the fields below keep their previous
        // values.
        if (!result.equals("1")) {
            activity.findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
            return;
        }
        // info can be null even on "1" when the reply lacks it; an empty object makes every lookup
        // fall back to its default.
        JSONObject info = seriesInfo != null ? seriesInfo : new JSONObject();
        activity.seriesPlot = info.optString("plot");
        // The trailer button (SeriesDetailsClickListener 1) opens seriesGenre as the YouTube id.
        activity.seriesGenre = info.optString("youtube_trailer");
        activity.titleView.setText(info.optString("name", activity.seriesName));
        // Tries releaseDate, then release_date. "2019-05-01" shows "2019", while a value shorter
        // than four characters shows "N/A".
        String releaseDate = info.optString("releaseDate", info.optString("release_date"));
        activity.yearView.setText(releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : "N/A");
        activity.durationView.setText(info.optString("episode_run_time"));
        activity.castView.setText(info.optString("director"));
        activity.plotView.setText(activity.seriesPlot);
        AppUtils.setRatingStars(info.optString("rating", activity.seriesRating), activity.sideIcon1, activity.sideIcon2,
                activity.sideIcon3, activity.sideIcon4, activity.sideIcon5);
        // Picasso rejects an empty path, so a missing cover is loaded as "null". That request
        // fails and shows the placeholder through error().
        String cover = activity.seriesCover == null || activity.seriesCover.isEmpty() ? "null" : activity.seriesCover;
        Picasso.get().load(cover).placeholder(activity.placeholderRes).error(activity.placeholderRes).into(activity.posterImage);
        activity.playButton.setImageResource(Boolean.TRUE.equals(activity.seekStore.checkFavorite("fav_series", activity.seriesId))
                ? R.drawable.ic_player_fav_play : R.drawable.ic_player_play);
        activity.findViewById(R.id.ll_trailer).setVisibility(activity.seriesGenre.isEmpty() ? View.GONE : View.VISIBLE);

        // Cleared before adding so a repeated load replaces the lists rather than duplicating
        // them.
        activity.episodes.clear();
        activity.episodes.addAll(seasons);
        activity.allEpisodes.clear();
        activity.allEpisodes.addAll(seriesEpisodes);
        // The first season is shown first; at its end the next one follows (onActivityResult).
        if (!activity.episodes.isEmpty()) {
            activity.selectedSeason = activity.episodes.get(0).id;
        }
        // The season list: picking a season lists its episodes (ItemClickListener 10).
        RecyclerView seasonList = activity.findViewById(R.id.seasonRecyclerView);
        seasonList.setLayoutManager(new LinearLayoutManager(activity));
        seasonList.setAdapter(new MediaListAdapter(activity, activity.episodes, new SeriesDetailsCallback(activity)));
        // Lists the episodes of selectedSeason, which is why it runs after selectedSeason and the
        // lists are set.
        activity.updateEpisodeList();
    }
}
