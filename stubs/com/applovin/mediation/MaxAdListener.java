// Stand-in for the AppLovin MAX ad listener type (the ad SDK is not here).
package com.applovin.mediation;

public interface MaxAdListener {
}
