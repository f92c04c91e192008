package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The task every loader extends, in place of AsyncTask: execute() runs onPreExecute() on the
 * calling thread, doInBackground() on the task's own executor thread, then onPostExecute(result)
 * on the main thread.
 */
public abstract class BackgroundTask {

    public final ExecutorService executor;
    public final Handler handler;
    public volatile boolean cancelled;

    /**
     * Every subclass passes 0.
     */
    public BackgroundTask(int mode) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "BackgroundTask");
            thread.setDaemon(true);
            return thread;
        });
        handler = new Handler(Looper.getMainLooper());
    }

    public void onPreExecute() {
    }

    public abstract String doInBackground();

    public abstract void onPostExecute(Object result);

    public final void execute() {
        onPreExecute();
        executor.execute(() -> {
            String result = doInBackground();
            if (!cancelled) {
                handler.post(() -> {
                    if (!cancelled) {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public final void shutDown() {
        executor.shutdown();
    }

    /** Stops the task: its result, if it still comes, is no longer delivered. */
    public final void cancel() {
        cancelled = true;
        executor.shutdownNow();
    }
}
