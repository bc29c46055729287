// Stand-in for the Facebook SDK's crash shield (shrunk name b1.m.a; the Facebook SDK is not here):
// an object whose call threw is marked, and b tells the caller to skip it from then on.
package com.facebook.internal.b1.m;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a {
    private static final Set<Object> crashing = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean b(Object o) {
        return crashing.contains(o);
    }

    public static void a(Throwable error, Object o) {
        crashing.add(o);
        Log.w("CrashShield", error);
    }
}
