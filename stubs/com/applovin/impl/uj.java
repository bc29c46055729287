// Stand-in for AppLovin's internal timed value (the ad SDK is not here): a message and a delay.
package com.applovin.impl;

public class uj {
    public final String message;
    public final long millis;

    public uj(String message, long millis) {
        this.message = message;
        this.millis = millis;
    }

    public static uj a(String message, long millis) {
        return new uj(message, millis);
    }
}
