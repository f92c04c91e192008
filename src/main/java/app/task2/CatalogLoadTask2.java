/*
 * Loads one content catalog (live, movie or series, chosen by kind) from the account's
 * player_api.php endpoint and caches the raw JSON text in a ContentRepository. onPreExecute clears
 * that catalog's cached categories, streams and count, then calls the listener's onStart.
 * doInBackground fetches and stores the categories, then fetches the streams, counts the entries
 * in the streams array, and stores the count and the streams. It returns "1" on success, or ""
 * with message set. onPostExecute passes both values to the listener's onDateUpdate. Each fetch
 * first goes through AppUtils.fetchUrl and falls back to a plain GET request when that reply is
 * empty.
 */
package app.task2;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

import util.AppUtils;
import utils.BackgroundTask;
import app.core.HttpSetup;
import data.ContentRepository;
import listeners.OnResponseListener;
import app.settings.SettingsStore;
import androidx.nemosofts.b_2;
import network.HttpClient;

/**
 * Background task whose pre-execute, background and post-execute steps share kind, message and the
 * two stores, so the same kind decides which keys are cleared and which keys are filled.
 */
public final class CatalogLoadTask2 extends BackgroundTask {

    public final int kind; // 0=live, 1=movie, other=series
    /**
     * Starts as "" and is only written on a failure path, so after a successful run the listener
     * receives "1" together with an empty message.
     */
    public String message;
    public final OnResponseListener callback;
    public final ContentRepository prefs;
    public final SettingsStore account;

    /**
     * Both stores are built from the same activity; the account store supplies the endpoint URL
     * and credentials, and the repository holds the cached catalog.
     */
    public CatalogLoadTask2(b_2 activity, OnResponseListener listener, int kind) {
        super(0);
        this.kind = kind;
        this.message = "";
        this.callback = listener;
        this.prefs = new ContentRepository(activity, 8);
        this.account = new SettingsStore(activity, 7);
    }

    @Override
    public final String doInBackground() {
        // The three branches mirror each other and differ only in their action names, preference
        // keys and failure messages.
        if (kind == 1) {
            try {
                String cats = fetchVodData("get_vod_categories");
                if (cats.isEmpty()) {
                    message = "No movie categories found";
                    return "";
                }
                // Categories are saved before the streams are requested, so if the streams step
                // fails the category key stays filled while the streams key remains cleared from
                // onPreExecute.
                prefs.putString("json_movie_cat", cats);
                String streams = fetchVodData("get_vod_streams");
                if (streams.isEmpty()) {
                    message = "No movie found";
                    return "";
                }
                // A reply such as "[{...},{...}]" gives a count of 2; a reply that is not a JSON
                // array throws here and falls into the catch below, after the categories have
                // already been saved.
                int count = new JSONArray(streams).length();
                ((SharedPreferences.Editor) prefs.editor).putInt("movie_size_all", count).apply();
                // Written only after the count succeeds, so a cached streams string always has a
                // stored size next to it.
                prefs.putString("json_movie", streams);
                return "1";
            } catch (Exception e) {
                message = "Please try again";
                return "";
            }
        } else if (kind != 0) {
            try {
                String cats = fetchSeriesData("get_series_categories");
                if (cats.isEmpty()) {
                    message = "No series categories found";
                    return "";
                }
                prefs.putString("json_series_cat", cats);
                String streams = fetchSeriesData("get_series");
                if (streams.isEmpty()) {
                    message = "Nenhuma série encontrada";
                    return "";
                }
                int count = new JSONArray(streams).length();
                ((SharedPreferences.Editor) prefs.editor).putInt("series_size_all", count).apply();
                prefs.putString("json_series", streams);
                return "1";
            } catch (Exception e) {
                message = "Ocorreu um erro. Tente novamente.";
                return "";
            }
        } else {
            try {
                String cats = fetchLiveData("get_live_categories");
                if (cats.isEmpty()) {
                    message = "Nenhuma categoria ao vivo encontrada";
                    return "";
                }
                prefs.putString("json_live_cat", cats);
                String streams = fetchLiveData("get_live_streams");
                if (streams.isEmpty()) {
                    message = "Nenhuma live encontrada";
                    return "";
                }
                int count = new JSONArray(streams).length();
                ((SharedPreferences.Editor) prefs.editor).putInt("live_size_all", count).apply();
                prefs.putString("json_live", streams);
                return "1";
            } catch (Exception e) {
                message = "Erro ao carregar canal";
                return "";
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The result is the string returned by doInBackground, "1" or "", and it is cast back to
        // String for the listener.
        callback.onDateUpdate((String) result, message);
    }

    @Override
    public final void onPreExecute() {
        // Passing null to SharedPreferences.Editor.putString removes the key, so stale data from
        // an earlier load cannot be read while this load runs.
        if (kind == 1) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            try {
                editor.putInt("movie_size_all", 0);
                editor.putString("json_movie", null);
                editor.putString("json_movie_cat", null);
                editor.apply();
            } catch (Exception ignored) {
            }
            callback.onStart();
        } else if (kind != 0) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            try {
                editor.putInt("series_size_all", 0);
                editor.putString("json_series", null);
                editor.putString("json_series_cat", null);
                editor.apply();
            } catch (Exception ignored) {
            }
            callback.onStart();
        } else {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            try {
                editor.putInt("live_size_all", 0);
                editor.putString("json_live", null);
                editor.putString("json_live_cat", null);
                editor.apply();
            } catch (Exception ignored) {
            }
            callback.onStart();
        }
    }

    // Posts the action to the player API, falling back to a GET request when the reply is empty.
    public String fetchLiveData(String action) {
        try {
            String url = account.buildUrl("player_api.php");
            HttpClient post = AppUtils.buildParams(action, account.getDecryptedUsername(), account.getDecryptedPassword());
            String r = AppUtils.fetchUrl(url, post);
            return r.isEmpty() ? fetchLiveHttp(action) : r;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Exceptions are not caught here; they propagate to fetchLiveData, which maps them to "".
     */
    public String fetchLiveHttp(String action) throws IOException {
        HttpSetup.prepare();
        // The username, password and action are concatenated into the query string exactly as they
        // are.
        String url = account.buildUrl("player_api.php") + "?username=" + account.getDecryptedUsername() + "&password=" + account.getDecryptedPassword() + "&action=" + action;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        try (InputStream in = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            if (in == null) return "";
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            // An empty body gives "", which makes the caller report that no categories or streams
            // were found.
            return sb.toString().isEmpty() ? "" : sb.toString();
        }
    }

    /**
     * Same steps as fetchLiveData, but falls back to fetchVodHttp; the movie branch depends on it
     * for both categories and streams.
     */
    public String fetchVodData(String action) {
        try {
            String url = account.buildUrl("player_api.php");
            HttpClient post = AppUtils.buildParams(action, account.getDecryptedUsername(), account.getDecryptedPassword());
            String r = AppUtils.fetchUrl(url, post);
            return r.isEmpty() ? fetchVodHttp(action) : r;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same GET request and reading steps as fetchLiveHttp; exceptions propagate to fetchVodData.
     */
    public String fetchVodHttp(String action) throws IOException {
        HttpSetup.prepare();
        String url = account.buildUrl("player_api.php") + "?username=" + account.getDecryptedUsername() + "&password=" + account.getDecryptedPassword() + "&action=" + action;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        try (InputStream in = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            if (in == null) return "";
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            return sb.toString().isEmpty() ? "" : sb.toString();
        }
    }

    /**
     * Same steps as fetchLiveData, but falls back to fetchSeriesHttp; the series branch uses it
     * for both of its requests.
     */
    public String fetchSeriesData(String action) {
        try {
            String url = account.buildUrl("player_api.php");
            HttpClient post = AppUtils.buildParams(action, account.getDecryptedUsername(), account.getDecryptedPassword());
            String r = AppUtils.fetchUrl(url, post);
            return r.isEmpty() ? fetchSeriesHttp(action) : r;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same GET request and reading steps as fetchLiveHttp; exceptions propagate to
     * fetchSeriesData, which returns "".
     */
    public String fetchSeriesHttp(String action) throws IOException {
        HttpSetup.prepare();
        String url = account.buildUrl("player_api.php") + "?username=" + account.getDecryptedUsername() + "&password=" + account.getDecryptedPassword() + "&action=" + action;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        try (InputStream in = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            if (in == null) return "";
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            return sb.toString().isEmpty() ? "" : sb.toString();
        }
    }
}
