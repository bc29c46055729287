// Stand-in for AppLovin's Pangle mediation adapter (the ad SDKs are not here): logs to Logcat.
package com.applovin.mediation.adapters;

import android.util.Log;

public class ByteDanceMediationAdapter {
    public void log(String message) {
        Log.d("ByteDanceMediationAdapter", message);
    }
}
