/*
 * Loads one list of movies or series in the background and hands it to an ActivityCallback. Each
 * constructor fixes mode, 0 for movies and 1 for series, and that value picks the branch in every
 * lifecycle method. doInBackground fills the shared items list from a saved list, a top-50 ranking
 * or one page of a category. onPreExecute calls onStart, and onPostExecute passes the status
 * string and items to onResult.
 */
package app.task2;

import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SeriesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import data.ContentRepository;

import app.listeners.ActivityCallback;

import model.MovieItem;

import util.AppUtils;
import utils.BackgroundTask;

import database.DatabaseHelper;

import app.timeline.ItemComparator;

public final class ContentLoadTask extends BackgroundTask {
    public final String category;
    /**
     * listType selects the source: 1 and 2 read the named lists through loader, 3 builds the
     * ranking, and any other value pages through category.
     */
    public final int listType, page, mode;
    public final Object listener;
    public final DatabaseHelper loader;
    /**
     * Filled only in doInBackground and handed unchanged to onResult, so the callback receives
     * this same list.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public final ContentRepository repository;

    /**
     * The activity type chooses the constructor and with it mode; the series constructor differs
     * only in setting mode to 1.
     */
    public ContentLoadTask(MovieActivity activity, int page, String category, int listType, ActivityCallback listener) {
        super(0);
        this.mode = 0;
        this.listener = listener;
        this.listType = listType;
        this.category = category;
        this.page = page;

        repository = new ContentRepository(activity, 8);
        loader = new DatabaseHelper(activity);
    }

    public ContentLoadTask(SeriesActivity activity, int page, String category, int listType, ActivityCallback listener) {
        super(0);
        this.mode = 1;
        this.listener = listener;
        this.listType = listType;
        this.category = category;
        this.page = page;

        repository = new ContentRepository(activity, 8);
        loader = new DatabaseHelper(activity);
    }

    @Override
    public String doInBackground() {
        // Stays "0" unless a branch finishes, so the caller gets "1" on success and "0" on an
        // empty source or any exception.
        String s = "0";
        switch (mode) {
            case 0:
                try {
                    switch (listType) {
                        case 1:
                            items.addAll(loader.K("fav_movie", repository.P("movie_order")));
                            break;
                        case 2:
                            items.addAll(loader.K("recent_movie", repository.P("movie_order")));
                            break;
                        case 3:
                            // Top 50 entries by the comparator's ordering
                            ArrayList<MovieItem> trend = new ArrayList<>(repository.e0());
                            // An empty source returns "0" at once, but empty favourite or recent
                            // lists still end with "1".
                            if (trend.isEmpty()) return "0";
                            Collections.sort(trend, new ItemComparator(4));
                            // Reversing after the sort puts the comparator's last elements first,
                            // so the loop below takes the final 50 of the sorted order.
                            Collections.reverse(trend);
                            for (int i = 0; i < Math.min(50, trend.size()); i++) items.add(trend.get(i));
                            // The order flag reverses only the 50 chosen entries, not the ranking
                            // they were chosen from.
                            if (Boolean.TRUE.equals(repository.P("movie_order"))) {
                                Collections.reverse(items);
                            }
                            break;
                        default:
                            ArrayList<MovieItem> l = new ArrayList<>(repository.c0(category));
                            if (l.isEmpty()) return "0";
                            if (Boolean.TRUE.equals(repository.P("movie_order"))) {
                                Collections.reverse(l);
                            }
                            // 15 items per page
                            int s1 = (page - 1) * 15, e = Math.min(s1 + 15, l.size());
                            // A page past the end gives s1 >= e, so nothing is added and the
                            // result is still "1".
                            for (int i = s1; i < e; i++) items.add(l.get(i));
                            break;
                    }
                    s = "1";
                } catch (Exception e) {
                    // The exception is swallowed, and items keeps whatever was added before the
                    // failure.
                    Random random = AppUtils.random;
                }
                break;
            case 1:
                try {
                    switch (listType) {
                        case 1:
                            items.addAll(loader.N("fav_series", repository.P("series_order")));
                            break;
                        case 2:
                            items.addAll(loader.N("recent_series", repository.P("series_order")));
                            break;
                        case 3:
                            // Top 50 entries by the comparator's ordering
                            ArrayList trend = new ArrayList<>(repository.j0());
                            if (trend.isEmpty()) return "0";
                            Collections.sort(trend, new ItemComparator(5));
                            Collections.reverse(trend);
                            // subList clamps the end to the size, so fewer than 50 entries are
                            // taken when the ranking is short.
                            items.addAll(trend.subList(0, Math.min(50, trend.size())));
                            if (Boolean.TRUE.equals(repository.P("series_order")) && !items.isEmpty()) {
                                Collections.reverse(items);
                            }
                            break;
                        default:
                            ArrayList s0 = new ArrayList<>(repository.i0(category));
                            if (s0.isEmpty()) return "0";
                            if (Boolean.TRUE.equals(repository.P("series_order"))) {
                                Collections.reverse(s0);
                            }
                            // 15 items per page
                            int s1 = (page - 1) * 15;
                            // subList throws when s1 is above the size or negative, so an
                            // out-of-range page here returns "0".
                            items.addAll(s0.subList(s1, Math.min(s1 + 15, s0.size())));
                            break;
                    }
                    s = "1";
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                break;
        }
        return s;
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // result is the string from doInBackground, so the cast holds.
                String s = (String) result;
                ((ActivityCallback) listener).onResult(s, items);
                break;
            case 1:
                String r = (String) result;
                ((ActivityCallback) listener).onResult(r, items);
                break;
        }
    }

    @Override
    public void onPreExecute() {
        // Both modes make the same call, so onStart runs before any loading whichever activity
        // started the task.
        switch (mode) {
            case 0:
                ((ActivityCallback) listener).onStart();
                break;
            case 1:
                ((ActivityCallback) listener).onStart();
                break;
        }
    }
}
