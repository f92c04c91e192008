package task;

import app.callbacks.LiveStreamCallback;

import data.ContentRepository;

import database.DatabaseHelper;

import dralatra.player.activity.FilterActivity;

import utils.BackgroundTask;

import java.util.ArrayList;

/**
 * One page of the filter screen's channel grid: offset plays the part of the live browser's list
 * type (0 pages the channels of categoryId), so the page is loaded as LiveLoadTask loads it.
 */
public final class FilterTask extends BackgroundTask {

    public final ArrayList<Object> items = new ArrayList<>();
    public final ContentRepository repository;
    public final DatabaseHelper database;
    public final int page, offset;
    public final String categoryId;
    public final LiveStreamCallback callback;

    public FilterTask(FilterActivity activity, int page, String categoryId, int offset, LiveStreamCallback callback) {
        super(0);
        this.page = page;
        this.categoryId = categoryId;
        this.offset = offset;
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
        return LiveLoadTask.loadPage(repository, database, page, categoryId, offset, items);
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
