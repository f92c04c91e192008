/*
 * Static wrapper that passes a tag, message and throwable to Android's error log.
 */
package logging;

import android.util.Log;

/**
 * The app's error log.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
