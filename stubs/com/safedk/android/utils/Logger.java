// Stand-in for SafeDK's logger (SafeDK is not here): logs the message.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
