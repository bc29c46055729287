// Stand-in for AppLovin's internal mediation adapter listener (the ad SDK is not here).
package com.applovin.impl.mediation;

public class g_2 {
    public String name = "";

    public static String c(g_2 listener) {
        return listener.name;
    }
}
