// Stand-in for AppLovin MAX's rewarded ad: no ad network is here, so a load fetches nothing.
package com.applovin.mediation.ads;

public class MaxRewardedAd {
    public void loadAd() {
    }
}
