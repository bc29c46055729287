// Stand-in for the Facebook SDK's login manager (shrunk name g0; the Facebook SDK is not here):
// turns the answer of the stand-in sign-in screen (FacebookActivity) into a login result, and logs
// its events.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import i.d.t;

public final class g0 {
    private static final g0 instance = new g0();

    /** Publish permissions beyond the "publish" and "manage" ones: none are known here. */
    public static final Set<String> b_3 = Collections.emptySet();

    public static final String c = "LoginManager";

    public static g0 a() {
        return instance;
    }

    /** Logs a login that ended before the sign-in screen gave a result. */
    public void b(Activity activity, b0.e_2.a code, Map<String, String> extras, Exception error, boolean tried, b0.d request) {
        Log.w(c, code + " " + error);
    }

    /** RESULT_OK with a token is a login, anything else a cancel. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<i0> callback) {
        String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        t.current = new t(token);
        if (callback != null) {
            callback.onSuccess(new i0(t.current));
        }
        return true;
    }

    /** The login event logger (a), with the SDK version (e, not known here) and its event sink (d). */
    public static final class b {
        public static final b a = new b();
        public final String e = null;
        public final Events d = new Events();

        public b a(Activity activity) {
            return this;
        }
    }

    public static final class Events {
        public void a(String eventName, Bundle parameters) {
            Log.d(c, eventName + " " + parameters);
        }
    }
}
