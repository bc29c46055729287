// Stand-in for ironSource's logger (the ad SDK is not here): logs to Logcat.
package com.ironsource.sdk.utils;

import android.util.Log;

public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
