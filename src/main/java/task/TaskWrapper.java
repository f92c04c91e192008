/*
 * Runs a name search over stored movies or channels on a background thread and reports it to the
 * callback given at construction. execute() in BackgroundTask calls onPreExecute, which signals
 * the callback's start. Then doInBackground fills items, and onPostExecute hands the status string
 * and items over on the main thread. The items list is shared by those two threads and is written
 * before the result is posted.
 */
package task;

import app.callbacks.LiveStreamCallback;
import app.listeners.ActivityCallback2;
import app.listeners.ActivityCallbackRouter;

import data.ContentRepository;

import dralatra.player.activity.SearchActivity;

import model.ChannelItem;
import model.MovieItem;

import org.json.JSONArray;

import util.AppUtils;
import utils.BackgroundTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The search screen's search of the stored catalogue: movies (mode 0, results to
 * ActivityCallbackRouter) or live channels (mode 1, results to ActivityCallback2) whose name
 * holds the query, ignoring case; with playlist TRUE the playlist's entries are searched instead.
 */
public final class TaskWrapper extends BackgroundTask {

    public final ArrayList<Object> items = new ArrayList<>();
    public final ContentRepository repository;
    public final int mode;
    public final boolean playlist;
    public final String query;
    public final LiveStreamCallback callback;

    /**
     * The two constructors differ only in mode and callback type; each builds its own
     * ContentRepository from the activity with argument 8.
     */
    public TaskWrapper(SearchActivity activity, boolean playlist, String query, ActivityCallbackRouter callback) {
        super(0);
        this.mode = 0;
        this.playlist = playlist;
        this.query = query;
        this.callback = callback;
        this.repository = new ContentRepository(activity, 8);
    }

    public TaskWrapper(SearchActivity activity, boolean playlist, String query, ActivityCallback2 callback) {
        super(0);
        this.mode = 1;
        this.playlist = playlist;
        this.query = query;
        this.callback = callback;
        this.repository = new ContentRepository(activity, 8);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public String doInBackground() {
        try {
            // Query and names are lowered with the same default locale, so "star" matches "Lone
            // Star"; a null query throws here and the search reports "0".
            String needle = query.toLowerCase(Locale.getDefault());
            if (mode == 0) {
                for (MovieItem movie : playlist ? repository.d0() : repository.e0()) {
                    if (movie.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                        items.add(movie);
                    }
                }
            } else {
                ArrayList<ChannelItem> channels;
                if (playlist) {
                    channels = repository.X();
                } else {
                    channels = new ArrayList<>();
                    // Without a playlist, the channels are first parsed from the stored json_live
                    // array, so a bad element fails the search before any channel is matched.
                    JSONArray array = repository.array("json_live");
                    for (int i = 0; i < array.length(); i++) {
                        channels.add(ContentRepository.channel(array.getJSONObject(i)));
                    }
                }
                for (ChannelItem channel : channels) {
                    if (channel.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                        items.add(channel);
                    }
                }
            }
            // Success is "1" even when nothing matched; the callback then gets an empty list.
            return "1";
        } catch (Exception e) {
            Random random = AppUtils.random;
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
