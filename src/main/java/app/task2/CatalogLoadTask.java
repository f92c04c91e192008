/*
 * Loads one page of catalog data on a background thread and hands it to a listener, in one of
 * three modes set by whichever constructor is used. Each constructor fills the shared source and
 * callback fields with different types, so doInBackground, onPreExecute and onPostExecute cast
 * them according to mode. doInBackground fills items and returns "1" on success or "0" otherwise,
 * and onPostExecute passes that status string and the same items list to the listener.
 */
package app.task2;

import android.content.Context;

import app.callbacks.CategoryCallback;
import app.callbacks.LiveStreamCallback;
import data.ContentRepository;
import database.DatabaseHelper;
import app.listeners.ActivityCallbackRouter;
import model.Category;
import model.ChannelItem;
import model.MovieItem;
import util.AppUtils;
import utils.BackgroundTask;

import dralatra.player.activity.MovieActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class CatalogLoadTask extends BackgroundTask {

    /**
     * Filled by doInBackground and handed as-is to the listener in onPostExecute; nothing here
     * clears it, so a second run of the same instance would append to the earlier results.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public final ContentRepository repository;
    public final int page;
    // 0 = categories, 1 = live channels of a category, 2 = movies of a category
    public final int mode;
    /**
     * Holds the CategoryCallback listener in mode 0 and the category id String in modes 1 and 2.
     */
    public final Object source;
    /**
     * Holds a DatabaseHelper that supplies category filters in mode 0, and the listener in modes 1
     * and 2.
     */
    public final Object callback;

    /**
     * In category mode the listener goes into source, because callback is taken by the
     * DatabaseHelper used to read the filter for each category type.
     */
    public CatalogLoadTask(Context context, int page, CategoryCallback callback) {
        super(0);
        this.mode = 0;
        this.source = callback;
        this.page = page;
        this.repository = new ContentRepository(context, 8);
        this.callback = new DatabaseHelper(context);
    }

    public CatalogLoadTask(androidx.nemosofts.b_2 context, int page, String categoryId, LiveStreamCallback callback) {
        super(0);
        this.mode = 1;
        this.source = categoryId;
        this.page = page;
        this.repository = new ContentRepository(context, 8);
        this.callback = callback;
    }

    public CatalogLoadTask(MovieActivity context, int page, String categoryId, ActivityCallbackRouter callback) {
        super(0);
        this.mode = 2;
        this.source = categoryId;
        this.page = page;
        this.repository = new ContentRepository(context, 8);
        this.callback = callback;
    }

    @Override
    public final String doInBackground() {
        switch (mode) {
            case 0:
                try {
                    // The page number picks the category type: 1 live, 2 movie, 3 series, each
                    // read with its own filter key; a page outside 1 to 5 returns "0" with no
                    // items.
                    if (page == 1) {
                        items.addAll(repository.loadCategories("json_live_cat", ((DatabaseHelper) callback).getFilter("filter_live")));
                    } else if (page == 2) {
                        items.addAll(repository.loadCategories("json_movie_cat", ((DatabaseHelper) callback).getFilter("filter_movie")));
                    } else if (page == 3) {
                        items.addAll(repository.loadCategories("json_series_cat", ((DatabaseHelper) callback).getFilter("filter_series")));
                    } else if (page == 4 || page == 5) {
                        ArrayList<Category> temp = new ArrayList<>(repository.S(page));
                        for (int i = 0; i < temp.size(); i++) {
                            // The id is the position in temp, not in items, so skipping a
                            // duplicate leaves a gap; for names A, B, A, C the result is A with id
                            // 0, B with 1 and C with 3.
                            String id = String.valueOf(i);
                            String name = temp.get(i).name;
                            // skip names that are already in the list
                            boolean exists = false;
                            for (Object item : items) {
                                if (((Category) item).name.equals(name)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                items.add(new Category(id, name));
                            }
                        }
                    } else {
                        return "0";
                    }

                    // The reverse setting applies to every category page that loaded without
                    // error, after de-duplication.
                    if (!items.isEmpty() && Boolean.TRUE.equals(repository.isReverseOrder())) {
                        Collections.reverse(items);
                    }
                    return "1";
                } catch (Exception e) {
                    Random rand = AppUtils.random;
                }
                return "0";
            case 1:
                try {
                    ArrayList<ChannelItem> temp = new ArrayList<>(repository.X());
                    // An empty source list falls through to "0", while a category with no matching
                    // channels still returns "1" with no items.
                    if (!temp.isEmpty()) {
                        ArrayList<ChannelItem> filtered = new ArrayList<>();
                        for (ChannelItem item : temp) {
                            if (item.categoryId.equalsIgnoreCase((String) source)) {
                                filtered.add(item);
                            }
                        }
                        // Reversal happens before paging, so page 1 then holds the last matches in
                        // the original order.
                        if (Boolean.TRUE.equals(repository.P("live_order"))) {
                            Collections.reverse(filtered);
                        }

                        // pages of 10 items, starting at page 1
                        int startIndex = (page - 1) * 10;
                        // Example: with 25 matches, page 3 gives start 20 and end min(30, 25) =
                        // 25, so five items; page 4 gives start 30, the loop adds nothing and "1"
                        // is still returned. A page below 1 gives a negative start, get throws and
                        // the catch returns "0".
                        int endIndex = Math.min(startIndex + 10, filtered.size());

                        for (int i = startIndex; i < endIndex; i++) {
                            items.add(filtered.get(i));
                        }
                        return "1";
                    }
                } catch (Exception e) {
                    Random rand = AppUtils.random;
                }
                return "0";
            default:
                try {
                    // Same filtering, ordering and paging as the live case, applied to movie items
                    // with the movie_order setting.
                    ArrayList<MovieItem> temp = new ArrayList<>(repository.d0());
                    if (!temp.isEmpty()) {
                        ArrayList<MovieItem> filtered = new ArrayList<>();
                        for (MovieItem item : temp) {
                            if (item.categoryId.equalsIgnoreCase((String) source)) {
                                filtered.add(item);
                            }
                        }
                        if (Boolean.TRUE.equals(repository.P("movie_order"))) {
                            Collections.reverse(filtered);
                        }

                        // pages of 10 items, starting at page 1
                        int startIndex = (page - 1) * 10;
                        int endIndex = Math.min(startIndex + 10, filtered.size());

                        for (int i = startIndex; i < endIndex; i++) {
                            items.add(filtered.get(i));
                        }
                        return "1";
                    }
                } catch (Exception e) {
                    Random rand = AppUtils.random;
                }
                return "0";
        }
    }

    @Override
    public final void onPreExecute() {
        // Mode 0 reads its listener from source; the other modes read it from callback.
        switch (mode) {
            case 0:
                ((CategoryCallback) source).onStart();
                break;
            case 1:
                ((LiveStreamCallback) callback).onStart();
                break;
            default:
                ((ActivityCallbackRouter) callback).onStart();
                break;
        }
    }

    @Override
    public final void onPostExecute(Object s) {
        // Passes the status string from doInBackground together with the shared items list, which
        // may be empty or partly filled when the status is "0".
        switch (mode) {
            case 0:
                ((CategoryCallback) source).onResult((String) s, items);
                break;
            case 1:
                ((LiveStreamCallback) callback).onResult((String) s, items);
                break;
            default:
                ((ActivityCallbackRouter) callback).onResult((String) s, items);
                break;
        }
    }
}
