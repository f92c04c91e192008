package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.check.NullChecks;
import app.media.MediaClock;
import app.messaging.ProgressHandler;
import app.playback.PlaybackParameters;
import app.prefs.ListenerHolder;
import app.text.LayoutInflater2;
import app.timing.Util;
import dralatra.player.activity.DownloadService;

/**
 * Serves two roles. With a DownloadService it reports download progress. With a ListenerHolder it
 * is a MediaClock whose position is saved in preferences. started, baseUs and positionUs mean
 * different things in each role.
 */
public final class DownloadProgressListener implements MediaClock {

    public PlaybackParameters playbackParameters;
    public boolean started;
    public long baseUs;
    public long lastSystemTimeMs;
    // Either the DownloadService or the ListenerHolder that owns the preferences
    public Object listener;
    public String positionKey;
    public long positionUs;
    public ProgressHandler handler;

    /**
     * The handler is created lazily on the main looper, so messages sent from worker threads are
     * handled on the UI thread.
     */
    public void ensureHandler() {
        if (handler != null) {
            return;
        }

        synchronized (DownloadProgressListener.class) {
            if (handler == null) {
                handler = new ProgressHandler(this, Looper.getMainLooper(), 5);
            }
        }
    }

    public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
        Message msg;

        // Only on the first call: from the main thread it sends what=0 straight to the service
        // handler, and from a worker it posts what=1 carrying bytesDownloaded.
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

        // All three values at -1 is a sentinel. It is passed on with speed -1 and skips both the
        // throttle and the completion message.
        if (contentLength == -1 && bytesDownloaded == -1 && percentDownloaded == -1) {
            postProgress(-1, -1, -1, -1);
            return;
        }

        long now = System.currentTimeMillis();
        long timeUs = now - positionUs;

        // Progress is posted at most once per 100 ms, measured from the time stored in positionUs.
        // A completed download is always posted.
        if (timeUs >= 100 ||
                (contentLength == bytesDownloaded) ||
                (percentDownloaded >= 1)) {

            // Two calls within the same millisecond would divide by zero. The elapsed time is
            // raised to 1 instead.
            long timeMs = (timeUs == 0) ? timeUs + 1 : timeUs;
            // Speed is the change in contentLength since the last post, divided by elapsed ms. For
            // example, 500000 then 750000 after 250 ms gives 1000.
            long bits = (contentLength - baseUs);
            long downloadSpeed = bits / timeMs;
            postProgress(contentLength, bytesDownloaded, percentDownloaded, downloadSpeed);

            positionUs = System.currentTimeMillis();
            baseUs = contentLength;
        }

        // The completion message (what=3) is sent only from worker threads.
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

        // From the main thread only the percentage reaches the service. Worker threads send the
        // full bundle.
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
        // A null stopped flag is treated like true, so no update is sent.
        if (Boolean.FALSE.equals(((DownloadService) listener).stopped)) {
            Handler uiHandler = ((DownloadService) listener).serviceHandler;
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            // The fraction is scaled and truncated. For example, 0.457 becomes 45.
            int progress = (int) (percentDownloaded * 100);
            msg.obj = LayoutInflater2.buildString(new StringBuilder(), progress, "");
            uiHandler.sendMessage(msg);
        }
    }

    public DownloadProgressListener() {}

    public DownloadProgressListener(ListenerHolder listener, String positionKey, long defaultPositionUs) {
        this.listener = listener;
        NullChecks.requireNonEmpty(positionKey);
        this.positionKey = positionKey;
        positionUs = defaultPositionUs;
    }

    /**
     * The elapsed-time baseline restarts only while running, so getPositionUs does not add time
     * already folded into positionUs.
     */
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
        if (started) {
            lastSystemTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public void start() {
        if (!started) {
            lastSystemTimeMs = SystemClock.elapsedRealtime();
            started = true;
        }
    }

    /**
     * The first call reads the saved value, falling back to the constructor default. Later calls
     * return the cached baseUs, which savePosition keeps current.
     */
    public long loadPosition() {
        if (!started) {
            started = true;
            SharedPreferences sp = ((ListenerHolder) listener).getPreferences();
            baseUs = sp.getLong(positionKey, positionUs);
        }
        return baseUs;
    }

    public void savePosition(long positionUs) {
        SharedPreferences sp = ((ListenerHolder) listener).getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(positionKey, positionUs);
        editor.apply();
        baseUs = positionUs;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public long getPositionUs() {
        // While started, playbackParameters must already be set or this throws. Normal speed uses
        // Util.scaleDuration, and other speeds multiply the elapsed ms by rate.
        long positionUs = this.positionUs;
        if (started) {
            long elapsedSinceLastSystemTimeMs = SystemClock.elapsedRealtime() - lastSystemTimeMs;
            long intermediatePositionUs;
            if (playbackParameters.speed == 1.0f) {
                intermediatePositionUs = Util.scaleDuration(elapsedSinceLastSystemTimeMs);
            } else {
                intermediatePositionUs = playbackParameters.rate * elapsedSinceLastSystemTimeMs;
            }
            positionUs += intermediatePositionUs;
        }
        return positionUs;
    }

    @Override
    public boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Elapsed time is folded in at the old speed before switching, so it is not rescaled at
        // the new speed.
        if (started) {
            setPositionUs(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }
}
