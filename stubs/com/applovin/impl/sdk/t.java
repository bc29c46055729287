// Stand-in for AppLovin's internal logger (the ad SDK is not here): logs to Logcat.
package com.applovin.impl.sdk;

import android.util.Log;

public class t {
    public void a(String tag, String message) {
        Log.i(tag, message);
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }
}
