// Stand-in for Mintegral's internal screen tools (the ad SDK is not here): dp to pixels.
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

public class ai {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
