// Stand-in for the Facebook SDK's internal app events logger (the Facebook SDK is not here): an
// event is logged.
package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

import com.facebook.login.LoginManager;

public final class InternalAppEventsLogger {
    public void logEventImplicitly(String eventName, Bundle parameters) {
        Log.d(LoginManager.TAG, eventName + " " + parameters);
    }
}
