package app.support;

import android.util.Log;

/**
 * Debug logger over the Android log; it never throws, since it is called from catch blocks and listeners.
 */
public class Logger {
    private static final String TAG = "K20";

    public static void log(String msg) {
        // String.valueOf writes a null message as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * A Throwable is logged with its stack trace and tag as the message. Anything else is logged
     * as "tag: value".
     */
    public static void log(String tag, Object value) {
        if (value instanceof Throwable) {
            Log.d(TAG, tag, (Throwable) value);
        } else {
            Log.d(TAG, tag + ": " + value);
        }
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /**
     * Logs under the given tag instead of the app's tag.
     */
    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
