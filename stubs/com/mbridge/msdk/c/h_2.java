// Stand-in for Mintegral's internal settings store (the ad SDK is not here).
package com.mbridge.msdk.c;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    public final Map<String, g_2> settings = new HashMap<>();

    public g_2 b(String appId) {
        g_2 setting = settings.get(appId);
        if (setting == null) {
            setting = new g_2(appId);
            settings.put(appId, setting);
        }
        return setting;
    }
}
