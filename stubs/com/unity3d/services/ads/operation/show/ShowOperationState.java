// Stand-in for the Unity Ads SDK's state of one show operation: its listener and placement.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.IUnityAdsShowListener;

public class ShowOperationState {
    public IUnityAdsShowListener listener;
    public String placementId;
}
