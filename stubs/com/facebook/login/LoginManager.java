// Stand-in for the Facebook SDK's login manager (the Facebook SDK is not here): turns the answer
// of the stand-in sign-in screen (FacebookActivity) into a login result, and logs its events.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    /** Publish permissions beyond the "publish" and "manage" ones: none are known here. */
    public static final Set<String> OTHER_PUBLISH_PERMISSIONS = Collections.emptySet();

    public static final String TAG = "LoginManager";

    public static LoginManager getInstance() {
        return instance;
    }

    /** Logs a login that ended before the sign-in screen gave a result. */
    public void logCompleteLogin(Activity activity, LoginClient.Result.Code result, Map<String, String> resultExtras,
                                 Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        Log.w(TAG, result + " " + exception);
    }

    /** RESULT_OK with a token is a login, anything else a cancel. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        AccessToken.current = new AccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(AccessToken.current));
        }
        return true;
    }

    /** Holds the login event logger. */
    public static final class LoginLoggerHolder {
        public static final LoginLoggerHolder INSTANCE = new LoginLoggerHolder();
        private final LoginLogger logger = new LoginLogger();

        public LoginLogger getLogger(Activity activity) {
            return logger;
        }
    }
}
