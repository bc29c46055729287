// Stand-in for the Unity Ads SDK's banner container: a plain RelativeLayout.
package com.unity3d.services.banners.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class ScarBannerContainer extends RelativeLayout {
    public ScarBannerContainer(Context context) {
        super(context);
    }
}
