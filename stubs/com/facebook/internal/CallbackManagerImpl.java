// Stand-in for the Facebook SDK's callback manager (the Facebook SDK is not here): it hands an
// activity result to the callback registered under its request code (callbacks), else to the
// static one registered through registerStaticCallback.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();

    public final Map<Integer, Callback> callbacks = new HashMap<>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.containsKey(requestCode) ? callbacks.get(requestCode) : staticCallbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The request codes of the SDK's screens. */
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 64206 + ordinal();
        }
    }

    /** The static callbacks, one per request code. */
    public static void registerStaticCallback(int requestCode, Callback callback) {
        staticCallbacks.putIfAbsent(requestCode, callback);
    }
}
