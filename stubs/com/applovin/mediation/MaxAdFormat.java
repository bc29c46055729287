// Stand-in for AppLovin MAX's ad format (the ad SDK is not here): a format and its label.
package com.applovin.mediation;

public class MaxAdFormat {
    public final String label;

    public MaxAdFormat(String label) {
        this.label = label;
    }
}
