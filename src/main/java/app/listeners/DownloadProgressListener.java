/*
 * Forwards download progress to the DownloadService held in listener. onProgress sends a one-time
 * start message, throttles progress posts to about one per 100 ms, and signals completion. On the
 * main thread, messages go straight to the service's handler; on other threads they go through a
 * lazily created ProgressHandler. started is never reset here, so the start message goes out once
 * per instance.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.messaging.ProgressHandler;
import dralatra.player.activity.DownloadService;

/**
 * Reports the progress of a download to its DownloadService.
 */
public final class DownloadProgressListener {

    public boolean started;
    public long baseUs;
    // The DownloadService
    public Object listener;
    /**
     * Time of the last posted update, taken from System.currentTimeMillis. Because it starts at 0,
     * the first call always passes the 100 ms check.
     */
    public long positionUs;
    public ProgressHandler handler;

    public void ensureHandler() {
        if (handler != null) {
            return;
        }

        // The lock is on the class, so handler creation is serialized across every instance.
        synchronized (DownloadProgressListener.class) {
            if (handler == null) {
                handler = new ProgressHandler(this, Looper.getMainLooper(), 5);
            }
        }
    }

    public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
        Message msg;

        if (!started) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Handler uiHandler = ((DownloadService) listener).serviceHandler;
                msg = uiHandler.obtainMessage();
                msg.what = 0;
                uiHandler.sendMessage(msg);
            } else {
                ensureHandler();
                msg = handler.obtainMessage();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putLong("totalBytes", bytesDownloaded);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            started = true;
        }

        // Three -1 arguments form a sentinel that is forwarded as-is, with speed also -1, and that
        // skips both throttling and the completion message.
        if (contentLength == -1 && bytesDownloaded == -1 && percentDownloaded == -1) {
            postProgress(-1, -1, -1, -1);
            return;
        }

        long now = System.currentTimeMillis();
        long timeUs = now - positionUs;

        // A complete download bypasses the 100 ms throttle, so the final figures are not held
        // back.
        if (timeUs >= 100 ||
                (contentLength == bytesDownloaded) ||
                (percentDownloaded >= 1)) {

            // Avoids division by zero when two posts fall in the same millisecond.
            long timeMs = (timeUs == 0) ? timeUs + 1 : timeUs;
            // Speed is the change in bytesDownloaded since the last post, divided by elapsed ms. For
            // example, 500000 then 750000 after 250 ms gives 1000.
            long bits = (bytesDownloaded - baseUs);
            long downloadSpeed = bits / timeMs;
            postProgress(contentLength, bytesDownloaded, percentDownloaded, downloadSpeed);

            positionUs = System.currentTimeMillis();
            baseUs = bytesDownloaded;
        }

        // The completion message (what=3) is only sent from a background thread.
        if ((contentLength == bytesDownloaded) || (percentDownloaded >= 1)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return;
            }
            ensureHandler();
            msg = handler.obtainMessage();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public void postProgress(long contentLength, long bytesDownloaded, float percentDownloaded, float downloadSpeed) {
        Message msg;

        // On the main thread only the percentage reaches the service; on other threads all four
        // values travel in a Bundle.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyPercent(percentDownloaded);
        } else {
            ensureHandler();
            msg = handler.obtainMessage();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putLong("numBytes", contentLength);
            bundle.putLong("totalBytes", bytesDownloaded);
            bundle.putFloat("percent", percentDownloaded);
            bundle.putFloat("speed", downloadSpeed);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public void notifyPercent(float percentDownloaded) {
        // Nothing is sent unless stopped is exactly Boolean.FALSE, so a null flag also suppresses
        // the update. The percent is scaled and truncated, e.g. 0.456 becomes "45".
        if (Boolean.FALSE.equals(((DownloadService) listener).stopped)) {
            Handler uiHandler = ((DownloadService) listener).serviceHandler;
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            int progress = (int) (percentDownloaded * 100);
            msg.obj = String.valueOf(progress);
            uiHandler.sendMessage(msg);
        }
    }

    public DownloadProgressListener() {}
}
