package app.dispatch;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dralatra.player.activity.OpenVPNActivity;

/**
 * Fetches the VPN configuration from the server URL typed on the VPN screen (run on its own
 * thread), keeps it as the screen's configText and starts the VPN on the main thread. A failed
 * fetch leaves the text empty, and startVpn then shows its failure message.
 */
public final class VpnConfigTask implements Runnable {

    public final OpenVPNActivity activity;
    public final String server;
    public final String username;
    public final String password;
    public final int kind;

    public VpnConfigTask(OpenVPNActivity activity, String server, String username, String password, int kind) {
        this.activity = activity;
        this.server = server;
        this.username = username;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public void run() {
        String config = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server.trim()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream stream = connection.getInputStream()) {
                    config = OpenVPNActivity.readStream(stream);
                }
            }
        } catch (Exception e) {
            config = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final String result = config;
        activity.runOnUiThread(() -> {
            activity.configText = result;
            activity.startVpn(result, username, password);
        });
    }
}
