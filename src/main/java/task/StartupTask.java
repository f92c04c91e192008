package task;

import com.google.android.gms.internal.measurement.D1_2;

import app.listeners.ActivityCallbackRouter;

import dralatra.player.activity.LauncherActivity;

import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;
import utils.BackgroundTask;

import java.util.ArrayList;

/**
 * The start job's config load: asks the app panel for the app config and hands it to the
 * launcher's callback (ActivityCallbackRouter kind 1), which stores it and picks the next step.
 */
public final class StartupTask extends BackgroundTask {

    public final ActivityCallbackRouter callback;
    public final HttpClient request;
    public final ArrayList<JSONObject> config = new ArrayList<>();

    public StartupTask(LauncherActivity activity, ActivityCallbackRouter callback) {
        super(0);
        this.callback = callback;
        this.request = new D1_2(activity, 4).f("get_app_config", "", "", "", "");
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    /**
     * "1" when the panel answered with a config entry, else "0". Entries carrying "success" are
     * status records, not the config, and are skipped.
     */
    @Override
    public String doInBackground() {
        try {
            JSONObject mainJson = new JSONObject(AppUtils.fetchUrl("https://panel.example/api", request));
            JSONArray jsonArray = mainJson.getJSONArray("NEMOSOFTS_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("success")) {
                    config.add(jsonObject);
                }
            }
            return config.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((String) result, config);
    }
}
