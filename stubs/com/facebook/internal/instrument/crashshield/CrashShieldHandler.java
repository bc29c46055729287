// Stand-in for the Facebook SDK's crash shield (the Facebook SDK is not here): an object whose
// call threw is marked, and isObjectCrashing tells the caller to skip it from then on.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashing = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Throwable error, Object o) {
        crashing.add(o);
        Log.w("CrashShield", error);
    }
}
