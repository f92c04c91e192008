package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

import app.item.DnsItem;
import app.settings.SettingsStore;
import helper.AnimationRunner;
import model.ChannelItem;
import model.ChannelItem3;
import model.FavoriteRecord;
import model.MovieItem;
import model.StreamItem;
import models.DownloadItem;

/**
 * The app's local store. Favourites, recents, resume positions, downloads and category filters
 * belong to the signed-in user (user_id from the settings); saved users, servers and single
 * streams are shared by all users.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "APPLICATION_ID_db";
    public static final int DATABASE_VERSION = 1;

    public final SQLiteDatabase database;
    public final SettingsStore settings;
    public final AnimationRunner animationRunner;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.settings = new SettingsStore(context, 7);
        this.animationRunner = new AnimationRunner(context, 10);
        this.database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"fav_live", "recent_live"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, category_id TEXT)");
        }
        for (String table : new String[]{"fav_movie", "recent_movie"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, rating TEXT, category_id TEXT)");
        }
        for (String table : new String[]{"fav_series", "recent_series"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, series_id TEXT, name TEXT, cover TEXT, rating TEXT, category_id TEXT)");
        }
        for (String table : new String[]{"movie_seek", "epi_seek"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, title TEXT, seek TEXT, seek_full TEXT)");
        }
        for (String table : new String[]{"filter_live", "filter_movie", "filter_series"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, cat_id TEXT)");
        }
        for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, dns TEXT)");
        }
        db.execSQL("CREATE TABLE download_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, video_url TEXT, container TEXT, temp_name TEXT)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT, user_name TEXT, user_pass TEXT, user_url TEXT, user_type TEXT)");
        db.execSQL("CREATE TABLE single_stream (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** MovieUI's logout: removes the signed-in user's favourites, recents, resume points and filters. */
    public final void clearAllData() {
        for (String table : new String[]{"fav_live", "recent_live", "fav_movie", "recent_movie", "fav_series",
                "recent_series", "movie_seek", "epi_seek", "filter_live", "filter_movie", "filter_series"}) {
            database.delete(table, "user_id=?", new String[]{userId()});
        }
    }

    public final String userId() {
        return String.valueOf(settings.getUserId());
    }

    // fav_series and recent_series are keyed by series_id, the other lists by stream_id.
    public static String keyColumn(String table) {
        return table.endsWith("_series") ? "series_id" : "stream_id";
    }

    /**
     * Stores a channel, movie or series in the given favourites or recents table, as the newest
     * row; an existing row of the same item is replaced. With limit above 0 only the newest limit
     * rows of the user are kept.
     */
    public final void insert(String table, Object item, int limit) {
        ContentValues values = new ContentValues();
        String user = userId();
        String id;
        values.put("user_id", user);
        if (item instanceof ChannelItem) {
            ChannelItem channel = (ChannelItem) item;
            id = channel.streamId;
            values.put("stream_id", channel.streamId);
            values.put("name", channel.name);
            values.put("stream_icon", channel.logo);
            values.put("category_id", channel.categoryId);
        } else if (item instanceof MovieItem) {
            MovieItem movie = (MovieItem) item;
            id = movie.streamId;
            values.put("stream_id", movie.streamId);
            values.put("name", movie.name);
            values.put("stream_icon", movie.icon);
            values.put("rating", movie.rating);
            values.put("category_id", movie.categoryId);
        } else {
            FavoriteRecord series = (FavoriteRecord) item;
            id = series.seriesId;
            values.put("series_id", series.seriesId);
            values.put("name", series.name);
            values.put("cover", series.cover);
            values.put("rating", series.rating);
            values.put("category_id", series.categoryId);
        }
        String key = keyColumn(table);
        database.delete(table, key + "=? AND user_id=?", new String[]{id, user});
        database.insert(table, null, values);
        if (limit > 0) {
            database.delete(table, "user_id=? AND id NOT IN (SELECT id FROM " + table + " WHERE user_id=? ORDER BY id DESC LIMIT CAST(? AS INTEGER))",
                    new String[]{user, user, String.valueOf(limit)});
        }
    }

    /**
     * TRUE when the item is stored in the given favourites or recents table for this user.
     */
    public final Boolean checkFavorite(String table, String id) {
        Cursor cursor = database.query(table, new String[]{"id"}, keyColumn(table) + "=? AND user_id=?",
                new String[]{id, userId()}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The movies of fav_movie or recent_movie, newest first, or oldest first when reverse is TRUE.
     */
    public final ArrayList<MovieItem> K(String table, Boolean reverse) {
        ArrayList<MovieItem> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"name", "stream_id", "stream_icon", "rating", "category_id"},
                "user_id=?", new String[]{userId()}, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(new MovieItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * The series of fav_series or recent_series, newest first, or oldest first when reverse is
     * TRUE.
     */
    public final ArrayList<FavoriteRecord> N(String table, Boolean reverse) {
        ArrayList<FavoriteRecord> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"name", "series_id", "cover", "rating", "category_id"},
                "user_id=?", new String[]{userId()}, null, null, "id DESC");
        while (cursor.moveToNext()) {
            FavoriteRecord series = new FavoriteRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            series.categoryId = cursor.getString(4);
            list.add(series);
        }
        cursor.close();
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(list);
        }
        return list;
    }

    // The resume row of a movie (movie_seek) or an episode (epi_seek), or null.
    public final String[] readSeek(String table, String id, String title) {
        Cursor cursor = database.query(table, new String[]{"seek", "seek_full"}, "user_id=? AND stream_id=? AND title=?",
                new String[]{userId(), id, title}, null, null, "id DESC");
        try {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            cursor.close();
        }
    }

    public final void writeSeek(String table, String seek, String percent, String id, String title) {
        String user = userId();
        database.delete(table, "user_id=? AND stream_id=? AND title=?", new String[]{user, id, title});
        ContentValues values = new ContentValues();
        values.put("user_id", user);
        values.put("stream_id", id);
        values.put("title", title);
        values.put("seek", seek);
        values.put("seek_full", percent);
        database.insert(table, null, values);
    }

    /**
     * The stored playback position in milliseconds, or 0.
     */
    public final int getSeek(String table, String id, String title) {
        String[] row = readSeek(table, id, title);
        try {
            return row == null ? 0 : Integer.parseInt(row[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The stored progress in percent of the duration, or 0.
     */
    public final long getSeekPosition(String table, String id, String title) {
        String[] row = readSeek(table, id, title);
        try {
            return row == null ? 0 : Long.parseLong(row[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * TRUE when a position is stored for the item.
     */
    public final Boolean getSeekFlag(String table, String id, String title) {
        return readSeek(table, id, title) != null;
    }

    /**
     * Stores a movie's position (milliseconds) and progress (percent).
     */
    public final void saveSeek(String seek, String percent, String id, String title) {
        writeSeek("movie_seek", seek, percent, id, title);
    }

    /**
     * Records an item watched to its end: full progress, and the next play starts at 0.
     */
    public final void updateSeek(String table, String id, String title) {
        writeSeek(table, "0", "100", id, title);
    }

    /**
     * TRUE when the user has a stored download of the stream with this container.
     */
    public final Boolean isDownloaded(String streamId, String container) {
        Cursor cursor = database.query("download_movie", new String[]{"id"}, "user_id=? AND stream_id=? AND container=?",
                new String[]{userId(), streamId, container}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user's downloads, newest first. Names are stored with %27 for apostrophes, and the
     * image and video URL encoded (see ApiTask).
     */
    public final ArrayList<DownloadItem> loadDownloads() {
        ArrayList<DownloadItem> list = new ArrayList<>();
        Cursor cursor = database.query("download_movie", new String[]{"name", "stream_id", "stream_icon", "video_url", "container", "temp_name"},
                "user_id=?", new String[]{userId()}, null, null, "id DESC");
        while (cursor.moveToNext()) {
            DownloadItem item = new DownloadItem(cursor.getString(0).replace("%27", "'"), cursor.getString(1),
                    animationRunner.decrypt(cursor.getString(2)), animationRunner.decrypt(cursor.getString(3)), cursor.getString(4));
            item.tempName = cursor.getString(5);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * The category ids the user hid in filter_live, filter_movie or filter_series, joined by
     * commas ("" when none).
     */
    public final String getFilter(String table) {
        StringBuilder ids = new StringBuilder();
        Cursor cursor = database.query(table, new String[]{"cat_id"}, "user_id=?", new String[]{userId()}, null, null, "id");
        while (cursor.moveToNext()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(cursor.getString(0));
        }
        cursor.close();
        return ids.toString();
    }

    public final void addFilter(String table, String categoryId) {
        removeFilter(table, categoryId);
        ContentValues values = new ContentValues();
        values.put("user_id", userId());
        values.put("cat_id", categoryId);
        database.insert(table, null, values);
    }

    public final void removeFilter(String table, String categoryId) {
        database.delete(table, "user_id=? AND cat_id=?", new String[]{userId(), categoryId});
    }

    /**
     * Saves a user and returns its row id, which becomes the user_id of the session.
     */
    public final String addDns(ChannelItem3 user) {
        ContentValues values = new ContentValues();
        values.put("any_name", user.name);
        values.put("user_name", user.username);
        values.put("user_pass", user.password);
        values.put("user_url", user.url);
        values.put("user_type", user.type);
        return String.valueOf(database.insert("users", null, values));
    }

    public final ArrayList<ChannelItem3> loadUsers() {
        ArrayList<ChannelItem3> list = new ArrayList<>();
        Cursor cursor = database.query("users", new String[]{"id", "any_name", "user_name", "user_pass", "user_url", "user_type"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new ChannelItem3(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes a saved user.
     */
    public final void deleteItem(String id) {
        database.delete("users", "id=?", new String[]{id});
    }

    /** Replaces the servers of a DNS table with the panel's list ({name, dns} objects). */
    public final void replaceEntries(String table, JSONArray servers) {
        database.delete(table, null, null);
        for (int i = 0; servers != null && i < servers.length(); i++) {
            ContentValues values = new ContentValues();
            values.put("title", servers.optJSONObject(i).optString("name"));
            values.put("dns", servers.optJSONObject(i).optString("dns"));
            database.insert(table, null, values);
        }
    }

    /**
     * The servers of tbl_dns_xui or tbl_dns_stream.
     */
    public final ArrayList<DnsItem> getEntries(String table) {
        ArrayList<DnsItem> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"title", "dns"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new DnsItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /**
     * Saves a single stream.
     */
    public final void add(StreamItem stream) {
        ContentValues values = new ContentValues();
        values.put("name", stream.name);
        values.put("url", stream.url);
        database.insert("single_stream", null, values);
    }

    /**
     * The saved single streams, oldest first.
     */
    public final ArrayList<StreamItem> loadItems() {
        ArrayList<StreamItem> list = new ArrayList<>();
        Cursor cursor = database.query("single_stream", new String[]{"id", "url", "name"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new StreamItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }
}
