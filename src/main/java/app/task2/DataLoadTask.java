/*
 * Runs one of five jobs, picked by the constructor used, through the BackgroundTask phases
 * onPreExecute, doInBackground and onPostExecute. The three untyped fields hold different objects
 * for each kind, so every phase switches on kind and casts them back; each constructor and its
 * three switch cases must agree on what each field holds. Kind 0 refreshes cached series, movie
 * and live lists once enough hours have passed. Kinds 1 and 2 parse a panel response into item
 * lists handed to a listener, kind 3 adds one stream to an activity cache, and kind 4 loads movie
 * cast credits into a horizontal list. doInBackground returns "1" on success and "0" on failure,
 * and kind 0 returns "2" when no refresh is due.
 */
package app.task2;

import dralatra.player.adapter.OptionListAdapter;

import items.AccountItem;
import items.AdminItem;
import models.CastMember;
import model.StreamItem;

import interfaces.OnErrorListener;
import interfaces.OnFinishListener;

import state.PlaybackState;

import util.AppUtils;
import utils.BackgroundTask;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keepalive.IndexedAction;
import app.listeners.SingleStreamRunnable;
import app.settings.SettingsStore;

import dralatra.player.R;
import dralatra.player.activity.AddSingleURLActivity;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.LauncherActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import data.ContentRepository;

import androidx.recyclerview.widget.DefaultItemAnimator;

import host.SettingHost;

/**
 * DataLoadTask — background task for loading/updating content data.
 * The kind chosen by the constructor selects which job the task runs.
 */
public final class DataLoadTask extends BackgroundTask {

    // Selects the job this task runs (0-4)
    public final int kind;
    /**
     * Per kind, this holds a keep-alive action whose target is the launcher (0), the result list
     * filled in the background and handed to the listener (1, 2), or the activity whose views are
     * updated (3, 4).
     */
    public final Object host;
    /**
     * Per kind, this holds the settings store (0), the listener told of start and result (1, 2),
     * or the data string (3, 4); for kind 4 it is the movie id placed in the credits URL.
     */
    public final Object worker;
    /**
     * Per kind, this holds the content repository with the cached JSON (0), the request body sent
     * to the panel (1, 2), the category id (3), or the cast list filled in the background (4).
     */
    public final Object input;

    // Kind 1 constructor: error listener and request body
    public DataLoadTask(OnErrorListener OnStart, HttpClient ServiceData) {
        super(0);
        this.kind = 1;
        // Created empty so that doInBackground can append to it and onPostExecute can pass this
        // same instance to the listener.
        this.host = new ArrayList<AdminItem>();
        this.worker = OnStart;
        this.input = ServiceData;
    }
    // Kind 2 constructor: finish listener and request body
    public DataLoadTask(OnFinishListener OnStart, HttpClient ServiceData) {
        super(0);
        this.kind = 2;
        this.host = new ArrayList<AccountItem>();
        this.worker = OnStart;
        this.input = ServiceData;
    }

    // Kind 0 constructor
    public DataLoadTask(LauncherActivity activity, IndexedAction keepAliveService) {
        super(0);
        this.kind = 0;
        // Keeping the action rather than the activity lets the UI phases reach the launcher
        // through its target field.
        this.host = keepAliveService;
        this.worker = new SettingsStore(activity, 7);
        this.input = new ContentRepository(activity, 8);
    }

    // Kind 3 constructor (AddSingleURLActivity)
    public DataLoadTask(AddSingleURLActivity activity, String categoryId, String data) {
        super(0);
        this.kind = 3;
        this.host = activity;
        // The category id goes into input and the data string into worker, which is the order kind
        // 3 uses when it builds its StreamItem.
        this.input = categoryId;
        this.worker = data;
    }

    // Kind 4 constructor (DetailsMovieActivity)
    public DataLoadTask(DetailsMovieActivity activity, String data) {
        super(0);
        this.kind = 4;
        this.host = activity;
        this.worker = data;
        // Filled by doInBackground and read by onPostExecute to build the cast adapter.
        this.input = new ArrayList<CastMember>();
    }

    @Override
    public final void onPreExecute() {
        // Runs before doInBackground; each case either prepares the UI or tells the listener that
        // work is starting.
        switch (kind) {
            case 0: {
                // From LauncherActivity — progressBar.setVisibility(VISIBLE)
                LauncherActivity activity = (LauncherActivity) ((IndexedAction) host).target;
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                // From OnStart listener — start loading
                ((OnErrorListener) worker).onStart();
                break;
            }
            case 2: {
                // From OnFinish listener — start loading
                ((OnFinishListener) worker).onStart();
                break;
            }
            case 3: {
                // From AddSingleURLActivity — show progress dialog
                AddSingleURLActivity activity3 = (AddSingleURLActivity) host;
                // Hides the URL entry panel while the dialog is showing; onPostExecute brings it
                // back only on failure.
                AddSingleURLActivity.showUrlPanel(activity3, false);
                activity3.progressDialog.show();
                break;
            }
            case 4: {
                // From DetailsMovieActivity — show ll_cast and the progress bar
                DetailsMovieActivity activity2 = (DetailsMovieActivity) host;
                activity2.findViewById(R.id.ll_cast).setVisibility(View.VISIBLE);
                activity2.findViewById(R.id.pb_load_more).setVisibility(View.VISIBLE);
                // The cast row and spinner are shown while the list stays hidden; onPostExecute
                // hides the spinner and reveals the list only when cast data arrived.
                activity2.findViewById(R.id.rv_cast_details).setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public final String doInBackground() {
        // Each case builds its own status string; the default branch is reached only by a kind
        // value that no constructor sets.
        switch (kind) {

            // ── Kind 0: From LauncherActivity ──
            case 0:
            {
                String success = "0";
                try {
                    // Check if update is needed
                    if (isUpdateDue()) {
                        // Perform data updates
                        ContentRepository contentBase = (ContentRepository) input;
                        Calendar cal = Calendar.getInstance();
                        // This pattern must match the one isUpdateDue parses; if the two differ,
                        // parsing fails and updates are never reported as due again.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        contentBase.putString("update_date", sdf.format(cal.getTime()));
                        updateSeries();
                        updateMovies();
                        updateLiveStreams();
                        success = "1";
                    } else {
                        success = "2";
                    }

                } catch (Exception e) {
                    success = "0";
                }

                return success;
            }

            // ── Kind 1: From OnStart listener ──
            case 1:
            {
                String success = "0";
                try {

                    // The response must be a JSON object holding an array under the key read next;
                    // a network or parse failure jumps to the catch and yields "0".
                    JSONObject mainJson = new JSONObject(AppUtils.fetchUrl((String) "https://panel.example/api", (HttpClient) input));
                    JSONArray jsonArray = mainJson.getJSONArray("NEMOSOFTS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries without a success key are data rows and need poster_image. If it
                        // is missing, getString throws, the result becomes "0", and the rows
                        // already added stay in the list.
                        if (!jsonObject.has("success")) {

                            String MainAPI_T = jsonObject.getString("poster_image");

                            AdminItem rf = new AdminItem(MainAPI_T);
                            ((ArrayList<AdminItem>) host).add(rf);
                        } else {
                            // Status entries are only read, not stored; getString throws if either
                            // key is missing, which ends the loop with "0".
                            jsonObject.getString("success");
                            jsonObject.getString("MSG");
                        }

                    }

                    success = "1";

                } catch (Exception e) {
                    success = "0";
                }
                return success;

            }

            // ── Kind 2: From OnStart listener ──
            case 2:
            {
                String success = "0";
                try {

                    JSONObject mainJson = new JSONObject(AppUtils.fetchUrl("https://panel.example/api", (HttpClient) input));
                    JSONArray jsonArray = mainJson.getJSONArray("NEMOSOFTS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each data row must carry user_type, user_name, user_password and
                        // dns_base. A missing key throws and gives "0", with earlier rows kept.
                        // The four values go to AccountItem in that order.
                        if (!jsonObject.has("success")) {

                            jsonObject.getString("id");
                            String AuthName = jsonObject.getString("user_type");
                            String AuthLink = jsonObject.getString("user_name");
                            String AuthID = jsonObject.getString("user_password");
                            String AuthURL = jsonObject.getString("dns_base");

                            // device_id is checked first and activation_code only when device_id
                            // is absent; either value is read but not kept.
                            if (jsonObject.has("device_id")) {
                                jsonObject.getString("device_id");
                            } else if (jsonObject.has("activation_code")) {
                                jsonObject.getString("activation_code");
                            }

                            AccountItem rf = new AccountItem(AuthName, AuthLink, AuthID, AuthURL);
                            ((ArrayList<AccountItem>) host).add(rf);
                        } else {
                            jsonObject.getString("success");
                            jsonObject.getString("MSG");
                        }

                    }

                    success = "1";

                } catch (final Exception e) {
                    success = "0";
                }

                return success;
            }

            // ── Kind 3: From AddSingleURLActivity ──
            case 3:
            {
                String success = "0";
                try {
                    ((AddSingleURLActivity) this.host).cache.add(new StreamItem("", (String) input, (String) worker));
                    success = "1";
                } catch (Exception e) {
                    success = "0";
                }
                return success;
            }

            // ── Kind 4: From DetailsMovieActivity (cast credits) ──
            case 4:
            {
                String success = "0";
                try {
                    String streamId = (String) worker;
                    // An absent tmdb_key yields the empty default, which still passes the check
                    // below.
                    String imdbApi = ((SharedPreferences) ((DetailsMovieActivity) host).sessionManager.preferences).getString("tmdb_key", "");
                    JSONObject mainJson = null;
                    if (streamId != null && imdbApi != null) {
                        // Requests the credits of the given movie id from the public movie
                        // database API, with language set to pt-BR.
                        String url_imdb = "https://api.themoviedb.org/3/movie/" + streamId + "/credits?language=pt-BR";
                        mainJson = new JSONObject(AppUtils.fetchWithApiKey(url_imdb, imdbApi));
                    }
                    JSONArray jsonArray = mainJson.getJSONArray("cast");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.getString("id");
                        String cast_name = jsonObject.getString("name");
                        String cast_img;
                        // An empty profile_path is stored as the literal string "null"; otherwise
                        // spaces are encoded, so "/a b.jpg" becomes "/a%20b.jpg".
                        if (jsonObject.getString("profile_path").isEmpty()) {
                            cast_img = "null";
                        } else {
                            cast_img = jsonObject.getString("profile_path").replace(" ", "%20");
                        }
                        CastMember rf = new CastMember(cast_name, cast_img);
                        ((ArrayList<CastMember>) input).add(rf);
                    }
                    success = "1";
                } catch (Exception e) {
                    success = "0";
                }
                return success;
            }

            default:
                return "0";
        }
    }

    @Override
    public final void onPostExecute(Object variable) {
        switch (kind) {
            case 0: {
                // From LauncherActivity
                String success = (String) variable;
                // The launcher is reached through the keep-alive action, and the splash is hidden
                // whatever value doInBackground returned.
                LauncherActivity activity = (LauncherActivity) ((IndexedAction) host).target;

                // View updates are skipped for a finishing activity, but shutDown is still called
                // in that case.
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    AppUtils.hideSplash(activity);
                }
                shutDown();
                break;
            }
            case 1: {
                // From OnStart listener
                String success = (String) variable;
                ArrayList<AdminItem> listRF = (ArrayList<AdminItem>) host;
                ((OnErrorListener) worker).onResult(success, listRF);
                break;
            }
            case 2: {
                // From OnFinish listener
                String success = (String) variable;
                ArrayList<AccountItem> listServer = (ArrayList<AccountItem>) host;
                ((OnFinishListener) worker).onResult(success, listServer);
                break;
            }
            case 3: {
                // From AddSingleURLActivity
                String success = (String) variable;
                AddSingleURLActivity activity3 = (AddSingleURLActivity) host;

                // Returns before dismissing the dialog when the activity is finishing.
                if (activity3.isFinishing()) return;

                activity3.progressDialog.dismiss();
                if (success.equals("1")) {
                    activity3.prefs.saveLoginType("single_stream");
                    // Records the login type, then after 500 ms on the main thread runs
                    // SingleStreamRunnable with the activity and 1.
                    new Handler(Looper.getMainLooper()).postDelayed(new SingleStreamRunnable(activity3, 1), 500);
                } else {
                    // On failure the URL panel is shown again so the user can retry, and the
                    // wrong-input message is shown.
                    AddSingleURLActivity.showUrlPanel(activity3, true);
                    Toasty.makeText(activity3, (Boolean) true, activity3.getString((int) R.string.msg_wrong), (int) 0);
                }
                break;
            }
            case 4: {
                // From DetailsMovieActivity
                String success = (String) variable;
                DetailsMovieActivity activity2 = (DetailsMovieActivity) host;

                if (activity2.isFinishing()) return;

                // The spinner is hidden whatever the result; a "0" result changes nothing else.
                activity2.findViewById(R.id.pb_load_more).setVisibility(View.GONE);
                if (success.equals("1")) {
                    ArrayList<CastMember> castList = (ArrayList<CastMember>) input;
                    // A successful call with an empty cast array hides the whole cast row instead
                    // of showing an empty list.
                    if (castList != null && !castList.isEmpty()) {
                        RecyclerView rvCast = activity2.findViewById(R.id.rv_cast_details);
                        rvCast.setLayoutManager(new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false));
                        rvCast.setItemAnimator(new DefaultItemAnimator());
                        // The adapter gets the same list instance that doInBackground filled.
                        OptionListAdapter castAdapter = new OptionListAdapter(castList, new SettingHost(activity2, castList), 1);
                        rvCast.setAdapter(castAdapter);
                        activity2.findViewById(R.id.ll_cast).setVisibility(View.VISIBLE);
                        activity2.findViewById(R.id.rv_cast_details).setVisibility(View.VISIBLE);
                    } else {
                        activity2.findViewById(R.id.ll_cast).setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }


    // ── Helper methods ────────────────────────────────────────────────

    // True when more hours than "add_data" have passed since "update_date"
    public boolean isUpdateDue() {
        // On first run, with no stored update_date, the method stores the current time and reports
        // an update as due.
        String updateDate;
        ContentRepository contentBase = (ContentRepository) this.input;
        updateDate = contentBase.getString("update_date", "");
        if (updateDate.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            contentBase.putString("update_date", sdf.format(cal.getTime()));
            return true;
        }
        boolean result = false;
        String updateDate2 = ((ContentRepository) input).getString("update_date", "");
        // Interval in hours; it defaults to 1 when add_data was never set.
        int hoursLocal = ((SharedPreferences) ((SettingsStore) worker).preferences).getInt("add_data", 1);
        try {
            if (!updateDate2.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date data_api = format.parse(updateDate2);
                Date CurrentDate = new Date();

                // Elapsed whole hours, truncated. With add_data 1, 90 minutes gives 5400 s, which
                // is 1 hour, not more than 1, so the result is false; 2 h 5 min gives 2 and true.
                // A stored date in the future gives a negative count, and a date that fails to
                // parse falls into the catch; both report false.
                long difference = (CurrentDate.getTime() - data_api.getTime()) / 1000;
                int check_time = (int) (difference / 3600);
                if (check_time > hoursLocal) {
                    result = true;
                }
            }
        } catch (Exception ignored) {
            result = false;
        }
        return Boolean.TRUE.equals(result);
    }

    /**
     * Replaces the cached series JSON only when all of these hold: date_series is set,
     * auto_update_series is on (default true), the fetched array is non-empty, and its length
     * differs from getSeriesCount. For example, a stored count of 120 and 125 fetched rows
     * rewrites series_size_all and json_series and sets the series reload flag to "1"; 120 fetched
     * rows leaves everything as it is. Network and JSON errors are swallowed.
     */
    public void updateSeries() {
        ContentRepository contentBase = (ContentRepository) this.input;
        String updateDate;
        try {
            updateDate = ((SettingsStore) worker).getString("date_series");
            if (!updateDate.isEmpty()) {
                updateDate = ((SettingsStore) worker).getString("date_series");
                boolean autoUpdateSeries = ((SharedPreferences) ((SettingsStore) worker).preferences).getBoolean("auto_update_series", true);
                if (autoUpdateSeries) {
                    if (!updateDate.isEmpty()) {
                        SettingsStore settingsStore = ((SettingsStore) worker);
                        // The username and password come decrypted from the settings store and go
                        // into the request body with the get_series action.
                        String URL = settingsStore.buildUrl("player_api.php");
                        String username = settingsStore.getDecryptedUsername();
                        String password = settingsStore.getDecryptedPassword();
                        HttpClient POST_PARAMS = AppUtils.buildParams("get_series", username, password);
                        String fetchedJson = AppUtils.fetchUrl(URL, POST_PARAMS);
                        if (!fetchedJson.isEmpty()) {
                            JSONArray seriesData = new JSONArray(fetchedJson);
                            if (seriesData.length() != 0) {
                                int size = ((ContentRepository) input).getSeriesCount();
                                int size_new = seriesData.length();
                                if (size_new != size) {
                                    SharedPreferences.Editor editor = (SharedPreferences.Editor) contentBase.editor;
                                    editor.putInt("series_size_all", size_new).apply();
                                    contentBase.putString("json_series", fetchedJson);
                                    PlaybackState.seriesReloadFlag = "1";
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as updateSeries for movies. date_movies and auto_update_movies gate the
     * get_vod_streams request. A non-empty result whose length differs from getMoviesCount
     * rewrites movie_size_all and json_movie and sets the movies reload flag.
     */
    public void updateMovies() {
        ContentRepository contentBase = (ContentRepository) this.input;
        String updateDate;
        try {
            updateDate = ((SettingsStore) worker).getString("date_movies");
            if (!updateDate.isEmpty()) {
                updateDate = ((SettingsStore) worker).getString("date_movies");
                boolean autoUpdateMovies = ((SharedPreferences) ((SettingsStore) worker).preferences).getBoolean("auto_update_movies", true);
                if (autoUpdateMovies) {
                    if (!updateDate.isEmpty()) {
                        SettingsStore settingsStore = ((SettingsStore) worker);
                        String URL = settingsStore.buildUrl("player_api.php");
                        String username = settingsStore.getDecryptedUsername();
                        String password = settingsStore.getDecryptedPassword();
                        HttpClient POST_PARAMS = AppUtils.buildParams("get_vod_streams", username, password);
                        String fetchedJson = AppUtils.fetchUrl(URL, POST_PARAMS);
                        if (!fetchedJson.isEmpty()) {
                            JSONArray movieData = new JSONArray(fetchedJson);
                            if (movieData.length() != 0) {
                                int size = ((ContentRepository) input).getMoviesCount();
                                int size_new = movieData.length();
                                if (size_new != size) {
                                    SharedPreferences.Editor editor = (SharedPreferences.Editor) contentBase.editor;
                                    editor.putInt("movie_size_all", size_new).apply();
                                    contentBase.putString("json_movie", fetchedJson);
                                    PlaybackState.moviesReloadFlag = "1";
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as updateSeries for live channels. date_tv and auto_update_live gate the
     * get_live_streams request. A non-empty result whose length differs from getLiveCount rewrites
     * live_size_all and json_live and sets the tv reload flag.
     */
    public void updateLiveStreams() {
        ContentRepository contentBase = (ContentRepository) this.input;
        String updateDate;
        try {
            updateDate = ((SettingsStore) worker).getString("date_tv");
            if (!updateDate.isEmpty()) {
                updateDate = ((SettingsStore) worker).getString("date_tv");
                boolean autoUpdateLive = ((SharedPreferences) ((SettingsStore) worker).preferences).getBoolean("auto_update_live", true);
                if (autoUpdateLive) {
                    if (!updateDate.isEmpty()) {
                        SettingsStore settingsStore = ((SettingsStore) worker);
                        String URL = settingsStore.buildUrl("player_api.php");
                        String username = settingsStore.getDecryptedUsername();
                        String password = settingsStore.getDecryptedPassword();
                        HttpClient POST_PARAMS = AppUtils.buildParams("get_live_streams", username, password);
                        String fetchedJson = AppUtils.fetchUrl(URL, POST_PARAMS);
                        if (!fetchedJson.isEmpty()) {
                            JSONArray liveData = new JSONArray(fetchedJson);
                            if (liveData.length() != 0) {
                                int size = ((ContentRepository) input).getLiveCount();
                                int size_new = liveData.length();
                                if (size_new != size) {
                                    SharedPreferences.Editor editor = (SharedPreferences.Editor) contentBase.editor;
                                    editor.putInt("live_size_all", size_new).apply();
                                    contentBase.putString("json_live", fetchedJson);
                                    PlaybackState.tvReloadFlag = "1";
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
