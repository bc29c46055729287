// Stand-in for the game's AppsFlyer helper (the AppsFlyer SDK is not here): logs the event.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsflyerUtil {
    public static void LogEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
