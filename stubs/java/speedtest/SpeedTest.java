// Stand-in for the speed-test library the app bundles (not served; written from its caller,
// DeferredTask kind 28): set context, listener, url and mode, then start(). It downloads url on a
// background thread and reports the transfer rate, in bits per second, to the listener.
package speedtest;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedTest {

    /**
     * Called on the test's own thread: onProgress about every 250 ms with the rates of the last two
     * intervals, onComplete once with the mean rate of the whole file, onError when the file could
     * not be read.
     */
    public interface Listener {
        void onProgress(double previousRate, double currentRate);

        void onComplete(double averageRate);

        void onError(String message);
    }

    public Context context;
    public Listener listener;
    public String url;
    /** 1 = download test, the only test the app runs. */
    public int mode;

    public void start() {
        new Thread(this::download, "speed-test").start();
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onError("HTTP " + connection.getResponseCode());
                return;
            }
            byte[] buffer = new byte[16384];
            long total = 0;
            long intervalBytes = 0;
            double previousRate = 0;
            long startNs = System.nanoTime();
            long intervalStartNs = startNs;
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    intervalBytes += read;
                    long now = System.nanoTime();
                    if (now - intervalStartNs >= 250_000_000L) {
                        double currentRate = intervalBytes * 8.0 / ((now - intervalStartNs) / 1e9);
                        listener.onProgress(previousRate, currentRate);
                        previousRate = currentRate;
                        intervalBytes = 0;
                        intervalStartNs = now;
                    }
                }
            }
            double seconds = Math.max(System.nanoTime() - startNs, 1L) / 1e9;
            listener.onComplete(total * 8.0 / seconds);
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
