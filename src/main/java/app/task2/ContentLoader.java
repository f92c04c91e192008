package app.task2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.interfaces.OnSimpleEventListener;
import model.CategoryItem;
import model.ItemInfo;
import network.HttpClient;
import util.AppUtils;
import utils.BackgroundTask;

/**
 * The Xtream login request: posts the credentials body (AppUtils.encodeCredentials) to
 * serverUrl/player_api.php and hands the account (user_info), the server (server_info) and the
 * allowed output formats to the listener. Status "1" when user_info.auth is 1, "0" otherwise.
 */
public final class ContentLoader extends BackgroundTask {

    public final OnSimpleEventListener listener;
    public final String serverUrl;
    public final HttpClient body;
    public CategoryItem userInfo;
    public ItemInfo serverInfo;
    public String allowedFormats = "";

    public ContentLoader(OnSimpleEventListener listener, String serverUrl, HttpClient body) {
        super(0);
        this.listener = listener;
        this.serverUrl = serverUrl;
        this.body = body;
    }

    @Override
    public final void onPreExecute() {
        listener.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            String url = serverUrl.endsWith("/") ? serverUrl + "player_api.php" : serverUrl + "/player_api.php";
            String reply = AppUtils.fetchUrl(url, body);
            JSONObject json = new JSONObject(reply);
            JSONObject user = json.getJSONObject("user_info");
            if (user.optInt("auth", 0) != 1) {
                return "0";
            }
            userInfo = new CategoryItem(user.optString("username"), user.optString("password"), user.optString("message"),
                    user.optString("status"), user.optString("exp_date"), user.optString("active_cons"), user.optString("max_connections"));
            JSONObject server = json.getJSONObject("server_info");
            serverInfo = new ItemInfo(server.optBoolean("xui", false), server.optString("url"), server.optString("port"),
                    server.optString("https_port"), server.optString("server_protocol", "http"));
            JSONArray formats = user.optJSONArray("allowed_output_formats");
            if (formats != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < formats.length(); i++) {
                    sb.append(i > 0 ? "," : "").append(formats.optString(i));
                }
                allowedFormats = sb.toString();
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        listener.onLoginComplete((String) result, userInfo, serverInfo, allowedFormats);
    }
}
