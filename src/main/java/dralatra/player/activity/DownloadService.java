/*
 * A started service that keeps a queue of movie downloads in five static lists and reports on them
 * through a single notification. onStartCommand turns a START intent into addDownload and a STOP
 * intent into stopDownloads. addDownload appends to every list but spawns the worker thread only
 * when the queue goes from empty to one entry. Messages posted to serviceHandler run on the main
 * looper and update the notification; message 2 with an empty queue shows the done notice and
 * stops the service.
 */
package dralatra.player.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import app.crypto.EncryptedFileSaver;
import app.keepalive.DeferredTask;

import dralatra.player.R;

import models.DownloadItem;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Downloads movies one after another into the app's files (folder "temp"), encrypted as the
 * download player reads them. D1_2.addDownload queues one with action START; action STOP ends
 * them all. The download itself is DeferredTask 18 (the request) and TaskHandler's response
 * handler (the file, then the next download); progress comes back through
 * DownloadProgressListener to serviceHandler.
 */
public class DownloadService extends Service {

    public static final String ACTION_START = "com.mydownload.action.START";
    public static final String ACTION_STOP = "com.mydownload.action.STOP";
    public static final String CHANNEL_ID = "download_channel";
    public static final int NOTIFICATION_ID = 1207;

    /**
     * Set in onCreate; onDestroy clears it only while it still points to this service, so
     * destroying an older service cannot null out a newer one.
     */
    public static DownloadService instance;

    // Index 0 of each list is the download in progress; the five lists stay aligned.
    public static final ArrayList<DownloadItem> downloadList = new ArrayList<>();
    public static final ArrayList<String> fileNames = new ArrayList<>();
    public static final ArrayList<String> downloadUrls = new ArrayList<>();
    public static final ArrayList<String> folderPaths = new ArrayList<>();
    public static final ArrayList<String> downloadQueue = new ArrayList<>();

    /**
     * Both start TRUE, meaning idle; addDownload sets finished to FALSE when it starts the worker,
     * and message 2 or stopDownloads set both back to TRUE.
     */
    public Boolean stopped = Boolean.TRUE;
    public Boolean finished = Boolean.TRUE;
    public OkHttpClient httpClient;
    public Call activeCall;
    public Thread downloadThread;
    public EncryptedFileSaver fileSaver;
    public final DownloadState downloadState = new DownloadState();
    public Handler serviceHandler;
    public NotificationManager notificationManager;

    /** Set by STOP; the file being written is dropped and no further download starts. */
    public static final class DownloadState {
        public volatile boolean cancelled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fileSaver = new EncryptedFileSaver(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older systems the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.txt_my_download), NotificationManager.IMPORTANCE_LOW));
        }
        // what 0: a download started; 1: its progress in percent (obj, text); 2: the queue is done.
        serviceHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (!downloadList.isEmpty()) {
                            showProgress(downloadList.get(0).title, 0);
                        }
                        break;
                    case 1:
                        if (!downloadList.isEmpty()) {
                            DownloadItem item = downloadList.get(0);
                            // msg.obj must be a decimal String: "57" stores 57 and draws the bar
                            // at 57 of 100.
                            item.progress = Integer.parseInt((String) msg.obj);
                            showProgress(item.title, item.progress);
                        }
                        break;
                    case 2:
                        finished = Boolean.TRUE;
                        stopped = Boolean.TRUE;
                        // With entries still queued, the progress notification stays and the
                        // service keeps running.
                        if (downloadQueue.isEmpty()) {
                            showDone();
                            stopSelf();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_START.equals(intent.getAction())) {
                addDownload(new DownloadItem(intent.getStringExtra("title"), intent.getStringExtra("stream_id"),
                        intent.getStringExtra("image"), intent.getStringExtra("url"), intent.getStringExtra("container")));
            } else if (ACTION_STOP.equals(intent.getAction())) {
                stopDownloads();
            }
        }
        // The queue lives only in memory, so a killed process is not restarted with these intents
        // and its downloads are lost.
        return START_NOT_STICKY;
    }

    /**
     * Queues the movie; when nothing is downloading it starts at once, otherwise it starts after
     * the ones before it.
     */
    public final void addDownload(DownloadItem item) {
        // The extension comes from the last path segment without the query. For example,
        // ".../movie/123.mkv?t=x" gives "mkv", while ".../play", a trailing "/" or a null URL
        // gives "mp4".
        String url = item.url == null ? "" : item.url;
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "mp4";
        // The millisecond suffix gives two downloads of the same stream different file names.
        item.tempName = item.streamId + "_" + System.currentTimeMillis();

        downloadList.add(item);
        fileNames.add(item.tempName + "." + extension);
        downloadUrls.add(url);
        folderPaths.add(new File(getExternalFilesDir(""), "temp").getAbsolutePath());
        downloadQueue.add(item.streamId);
        // The notification shows the newest entry at 0% even while another one runs, until the
        // next progress message shows downloadList[0] again.
        showProgress(item.title, 0);

        // A size of 1 means the queue was empty before this call; otherwise the running download
        // chain reaches this entry later. Clearing cancelled keeps an earlier STOP from ending the
        // new run.
        if (downloadQueue.size() == 1) {
            finished = Boolean.FALSE;
            downloadState.cancelled = false;
            downloadThread = new Thread(new DeferredTask(18, this));
            downloadThread.start();
        }
    }

    /**
     * Ends the running download and drops the queue.
     */
    public final void stopDownloads() {
        // volatile, so the worker thread sees the flag even after the lists below are emptied
        // under it.
        downloadState.cancelled = true;
        stopped = Boolean.TRUE;
        if (activeCall != null) {
            activeCall.cancel();
        }
        downloadList.clear();
        fileNames.clear();
        downloadUrls.clear();
        folderPaths.clear();
        downloadQueue.clear();
        finished = Boolean.TRUE;
        // After stopSelf, the next START creates a fresh service through onCreate.
        notificationManager.cancel(NOTIFICATION_ID);
        stopSelf();
    }

    public final void showProgress(String title, int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // The fixed NOTIFICATION_ID makes each call replace the one notification; setOnlyAlertOnce
        // keeps the updates silent, and setOngoing keeps the user from swiping it away.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public final void showDone() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(getString(R.string.txt_downloaded))
                .setAutoCancel(true);
        // Replaces the progress notification under the same id; setAutoCancel removes it when
        // tapped.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers drive the service only with start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
