// Stand-in for ironSource's internal layout rule key (the ad SDK is not here).
package com.ironsource;

public class y {
}
