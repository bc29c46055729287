// Stand-in for AppLovin's internal SDK object (the ad SDK is not here): holds the settings whose
// extra parameters the code reads.
package com.applovin.impl.sdk;

import java.util.HashMap;
import java.util.Map;

public class k_2 {
    public final Settings settings = new Settings();

    public Settings g0() {
        return settings;
    }

    public static class Settings {
        public final Map<String, Object> extraParameters = new HashMap<>();

        public Map<String, Object> getExtraParameters() {
            return extraParameters;
        }
    }
}
