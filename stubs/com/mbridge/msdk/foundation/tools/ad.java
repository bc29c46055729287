// Stand-in for Mintegral's internal logger (the ad SDK is not here): logs to Logcat.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class ad {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
