// Stand-in for Play Billing's internal logger (the billing library is not here): logs to Logcat.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public class zzb {
    public static void zzj(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzl(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The debug message of a store answer. */
    public static String zzg(Bundle answer, String tag) {
        return answer.getString("DEBUG_MESSAGE", "");
    }
}
