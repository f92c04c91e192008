package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.listeners.DownloadProgressListener;

import dralatra.player.activity.DownloadService;

/**
 * Brings the progress a DownloadProgressListener reports from the download thread onto the main
 * thread, where it reaches the service as it does when reported from there. Kind 5 is the download
 * progress.
 */
public final class ProgressHandler extends Handler {

    public final DownloadProgressListener listener;
    public final int kind;

    public ProgressHandler(DownloadProgressListener listener, Looper looper, int kind) {
        super(looper);
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The first progress of a download: the service is told it started.
                Handler serviceHandler = ((DownloadService) listener.listener).serviceHandler;
                Message started = serviceHandler.obtainMessage();
                started.what = 0;
                serviceHandler.sendMessage(started);
                break;
            }
            case 2:
                listener.notifyPercent(msg.getData().getFloat("percent"));
                break;
            default:
                // what 3 (done): the last progress message already carried 100%.
                break;
        }
    }
}
