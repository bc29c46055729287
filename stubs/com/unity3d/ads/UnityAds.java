// Stand-in for the Unity Ads SDK's UnityAds: only the result types that the ad tasks forward.
package com.unity3d.ads;

public final class UnityAds {
    public enum UnityAdsInitializationError {}

    public enum UnityAdsShowCompletionState {}

    public enum UnityAdsShowError {}
}
