// Stand-in for the Facebook SDK's callback manager (the Facebook SDK is not here), with the member
// names FacebookLoginHelper calls: it hands an activity result to the callback registered under
// its request code (map c), else to the static one registered through a.a.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();

    public final Map<Integer, Callback> c = new HashMap<>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = c.containsKey(requestCode) ? c.get(requestCode) : staticCallbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The request codes of the SDK's screens. */
    public enum c {
        Login;

        public int a() {
            return 64206 + ordinal();
        }
    }

    /** The static callbacks, one per request code. */
    public static final class a {
        public static void a(int requestCode, Callback callback) {
            staticCallbacks.putIfAbsent(requestCode, callback);
        }
    }
}
