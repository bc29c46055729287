package app.referrer.log;

import android.util.Log;

/**
 * Log lines of the install referrer client.
 */
public final class ReferrerLogger {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
