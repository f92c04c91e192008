package task;

import android.content.Context;
import android.database.Cursor;

import app.callbacks.LiveStreamCallback;

import data.ContentRepository;

import database.DatabaseHelper;

import model.ChannelItem;

import org.json.JSONArray;

import util.AppUtils;
import utils.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * One page of the live TV browser (not in playlist mode) and of the channel picker
 * (FilterActivity): the channels of a category, or one of the three fixed rows the category list
 * starts with. The result and the items go to the
 * callback, as CatalogLoadTask does for playlists.
 */
public final class LiveLoadTask extends BackgroundTask {

    public final ArrayList<Object> items = new ArrayList<>();
    public final ContentRepository repository;
    public final DatabaseHelper database;
    public final int page, listType;
    public final String categoryId;
    public final LiveStreamCallback callback;

    public LiveLoadTask(Context activity, int page, String categoryId, int listType, LiveStreamCallback callback) {
        super(0);
        this.page = page;
        this.categoryId = categoryId;
        this.listType = listType;
        this.callback = callback;
        this.repository = new ContentRepository(activity, 8);
        this.database = new DatabaseHelper(activity);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public String doInBackground() {
        return loadPage(repository, database, page, categoryId, listType, items);
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }

    /**
     * listType 1 is the favourite channels (fav_live), 2 the recently watched (recent_live), 3 the
     * most watched, taken as the first 50 channels of the server's list; any other value pages
     * the channels of categoryId, 15 a page from page 1. "live_order" reverses the order (for a
     * category before paging). "0" when the category has no channels or loading fails; a page past
     * the end is "1" with no items.
     */
    public static String loadPage(ContentRepository repository, DatabaseHelper database, int page, String categoryId, int listType, ArrayList<Object> items) {
        try {
            Boolean reverse = repository.P("live_order");
            switch (listType) {
                case 1:
                    items.addAll(savedChannels(database, "fav_live", reverse));
                    break;
                case 2:
                    items.addAll(savedChannels(database, "recent_live", reverse));
                    break;
                case 3:
                    JSONArray array = repository.array("json_live");
                    if (array.length() == 0) {
                        return "0";
                    }
                    for (int i = 0; i < Math.min(50, array.length()); i++) {
                        items.add(ContentRepository.channel(array.getJSONObject(i)));
                    }
                    if (Boolean.TRUE.equals(reverse)) {
                        Collections.reverse(items);
                    }
                    break;
                default:
                    ArrayList<ChannelItem> channels = repository.loadPrograms(categoryId);
                    if (channels.isEmpty()) {
                        return "0";
                    }
                    if (Boolean.TRUE.equals(reverse)) {
                        Collections.reverse(channels);
                    }
                    int start = (page - 1) * 15, end = Math.min(start + 15, channels.size());
                    for (int i = start; i < end; i++) {
                        items.add(channels.get(i));
                    }
                    break;
            }
            return "1";
        } catch (Exception e) {
            Random random = AppUtils.random;
            return "0";
        }
    }

    // The user's channels of fav_live or recent_live, newest first (oldest first when reverse).
    public static ArrayList<ChannelItem> savedChannels(DatabaseHelper database, String table, Boolean reverse) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        Cursor cursor = database.database.query(table, new String[]{"name", "stream_id", "stream_icon", "category_id"},
                "user_id=?", new String[]{database.userId()}, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(new ChannelItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(list);
        }
        return list;
    }
}
