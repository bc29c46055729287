// Stand-in for the Unity Ads SDK's SdkProperties: the one static field read, by its shrunk name.
package com.unity3d.services.core.properties;

public final class SdkProperties {
    public static int a_4;
}
