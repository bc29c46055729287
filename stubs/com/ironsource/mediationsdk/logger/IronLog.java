// Stand-in for ironSource's logger (the ad SDK is not here): logs to Logcat.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    INTERNAL;

    public void verbose(String message) {
        Log.v("IronLog " + name(), message);
    }
}
