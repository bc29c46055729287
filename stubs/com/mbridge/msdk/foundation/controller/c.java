// Stand-in for Mintegral's internal controller (the ad SDK is not here): the context and app id
// the SDK was started with.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class c {
    public static final c instance = new c();
    public Context context;
    public String appId = "";

    public static c l() {
        return instance;
    }

    public Context c() {
        return context;
    }

    public String k() {
        return appId;
    }
}
