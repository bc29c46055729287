// Stand-in for AppLovin's internal logger (the ad SDK is not here): logs to Logcat.
package com.applovin.impl;

import android.util.Log;

public class rc {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
