// Stand-in for Mintegral's internal settings (the ad SDK is not here): the settings of one app id.
package com.mbridge.msdk.c;

public class g_2 {
    public final String appId;

    public g_2(String appId) {
        this.appId = appId;
    }
}
