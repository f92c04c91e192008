package data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import model.Category;
import model.ChannelItem;
import model.FavoriteRecord;
import model.MovieItem;

/**
 * The cached catalogue, in the preferences file "APPLICATION_ID_js_helper" (mode 8): the Xtream
 * lists json_live, json_movie, json_series and their categories json_*_cat, the counts
 * *_size_all, update_date, the M3U list json_playlist, and the order flags (live_order,
 * movie_order, series_order, is_categories_order).
 * <p>
 * json_playlist is a JSON array of entries {"name", "url", "logo", "group"}. An entry whose URL
 * names a movie file (.mp4, .mkv, .avi) or a /movie/ path is a movie, any other a live channel;
 * group is its category.
 */
public class ContentRepository {

    public static final String PREFS_NAME = "APPLICATION_ID_js_helper";

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public ContentRepository(Context context, int mode) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public final String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * An order flag: TRUE reverses the list it belongs to.
     */
    public final Boolean P(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * The "is_categories_order" flag: TRUE reverses the category lists.
     */
    public final Boolean isReverseOrder() {
        return preferences.getBoolean("is_categories_order", false);
    }

    public final int getLiveCount() {
        return preferences.getInt("live_size_all", 0);
    }

    public final int getMoviesCount() {
        return preferences.getInt("movie_size_all", 0);
    }

    public final int getSeriesCount() {
        return preferences.getInt("series_size_all", 0);
    }

    /**
     * Drops the cached catalogue and playlist (the order flags stay).
     */
    public final void clearAll() {
        editor.remove("json_live").remove("json_live_cat").remove("live_size_all")
                .remove("json_movie").remove("json_movie_cat").remove("movie_size_all")
                .remove("json_series").remove("json_series_cat").remove("series_size_all")
                .remove("json_playlist").remove("update_date").apply();
    }

    public final JSONArray array(String key) throws JSONException {
        String json = preferences.getString(key, null);
        return json == null || json.isEmpty() ? new JSONArray() : new JSONArray(json);
    }

    // A JSON value as text; a missing or null value gives "".
    public static String text(JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    /**
     * The categories stored under key (json_live_cat, json_movie_cat or json_series_cat), less
     * those whose id is in filter, a comma-separated id list.
     */
    public final ArrayList<Category> loadCategories(String key, String filter) throws JSONException {
        HashSet<String> hidden = new HashSet<>();
        if (filter != null) {
            for (String id : filter.split(",")) {
                hidden.add(id.trim());
            }
        }
        ArrayList<Category> list = new ArrayList<>();
        JSONArray array = array(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String id = text(object, "category_id");
            if (!hidden.contains(id.trim())) {
                list.add(new Category(id, text(object, "category_name")));
            }
        }
        return list;
    }

    public static ChannelItem channel(JSONObject object) {
        return new ChannelItem(text(object, "name"), text(object, "stream_id"), text(object, "stream_icon"), text(object, "category_id"));
    }

    public static MovieItem movie(JSONObject object) {
        return new MovieItem(text(object, "name"), text(object, "stream_id"), text(object, "stream_icon"), text(object, "rating"), text(object, "category_id"));
    }

    public static FavoriteRecord series(JSONObject object) {
        FavoriteRecord series = new FavoriteRecord(text(object, "name"), text(object, "series_id"), text(object, "cover"), text(object, "rating"));
        series.categoryId = text(object, "category_id");
        return series;
    }

    /**
     * The live channels of a category.
     */
    public final ArrayList<ChannelItem> loadPrograms(String categoryId) throws JSONException {
        ArrayList<ChannelItem> list = new ArrayList<>();
        JSONArray array = array("json_live");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (text(object, "category_id").equals(categoryId)) {
                list.add(channel(object));
            }
        }
        return list;
    }

    /**
     * The radio channels (stream_type "radio_streams") of the live list.
     */
    public final ArrayList<ChannelItem> loadChannels() throws JSONException {
        ArrayList<ChannelItem> list = new ArrayList<>();
        JSONArray array = array("json_live");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (text(object, "stream_type").equals("radio_streams")) {
                list.add(channel(object));
            }
        }
        return list;
    }

    /**
     * The live channels of a category that have catch-up (tv_archive 1).
     */
    public final ArrayList<ChannelItem> loadItemsByCategory(String categoryId) throws JSONException {
        ArrayList<ChannelItem> list = new ArrayList<>();
        JSONArray array = array("json_live");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (text(object, "category_id").equals(categoryId) && text(object, "tv_archive").equals("1")) {
                list.add(channel(object));
            }
        }
        return list;
    }

    /**
     * The live categories holding at least one channel with catch-up.
     */
    public final ArrayList<Category> loadItems() throws JSONException {
        HashSet<String> archived = new HashSet<>();
        JSONArray array = array("json_live");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (text(object, "tv_archive").equals("1")) {
                archived.add(text(object, "category_id"));
            }
        }
        ArrayList<Category> list = new ArrayList<>();
        for (Category category : loadCategories("json_live_cat", "")) {
            if (archived.contains(category.id)) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * All movies.
     */
    public final ArrayList<MovieItem> e0() throws JSONException {
        return c0(null);
    }

    /**
     * The movies of a category (all movies for null).
     */
    public final ArrayList<MovieItem> c0(String categoryId) throws JSONException {
        ArrayList<MovieItem> list = new ArrayList<>();
        JSONArray array = array("json_movie");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (categoryId == null || text(object, "category_id").equals(categoryId)) {
                list.add(movie(object));
            }
        }
        return list;
    }

    /**
     * All series.
     */
    public final ArrayList<FavoriteRecord> j0() throws JSONException {
        return i0(null);
    }

    /**
     * The series of a category (all series for null).
     */
    public final ArrayList<FavoriteRecord> i0(String categoryId) throws JSONException {
        ArrayList<FavoriteRecord> list = new ArrayList<>();
        JSONArray array = array("json_series");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (categoryId == null || text(object, "category_id").equals(categoryId)) {
                list.add(series(object));
            }
        }
        return list;
    }

    /**
     * The series whose name contains the query, ignoring case.
     */
    public final ArrayList<FavoriteRecord> getFavorites(String query) throws JSONException {
        String needle = query.toLowerCase(Locale.getDefault());
        ArrayList<FavoriteRecord> list = new ArrayList<>();
        for (FavoriteRecord series : j0()) {
            if (series.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                list.add(series);
            }
        }
        return list;
    }

    public static boolean isMovie(String url) {
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.contains("/movie/") || path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi");
    }

    // The playlist entries of one kind: movies, or live channels.
    public final ArrayList<JSONObject> playlist(boolean movies) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray array = array("json_playlist");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (isMovie(text(object, "url")) == movies) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * The group of every playlist entry, in playlist order: of the live channels for kind 4, of
     * the movies for kind 5. Ids are left empty; the caller drops repeated names.
     */
    public final ArrayList<Category> S(int kind) throws JSONException {
        ArrayList<Category> list = new ArrayList<>();
        for (JSONObject object : playlist(kind == 5)) {
            list.add(new Category("", text(object, "group")));
        }
        return list;
    }

    /**
     * The playlist's live channels; streamId holds the URL and categoryId the group.
     */
    public final ArrayList<ChannelItem> X() throws JSONException {
        ArrayList<ChannelItem> list = new ArrayList<>();
        for (JSONObject object : playlist(false)) {
            list.add(new ChannelItem(text(object, "name"), text(object, "url"), text(object, "logo"), text(object, "group")));
        }
        return list;
    }

    /**
     * The playlist's movies; streamId holds the URL and categoryId the group.
     */
    public final ArrayList<MovieItem> d0() throws JSONException {
        ArrayList<MovieItem> list = new ArrayList<>();
        for (JSONObject object : playlist(true)) {
            list.add(new MovieItem(text(object, "name"), text(object, "url"), text(object, "logo"), "", text(object, "group")));
        }
        return list;
    }
}
