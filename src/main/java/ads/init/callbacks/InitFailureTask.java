/*
 * Defers an initialization failure report. The constructor captures the listener, the error and
 * the message, and run later passes all three unchanged to the listener's onInitializationFailed
 * callback.
 */
package ads.init.callbacks;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class InitFailureTask implements Runnable {
    public final IUnityAdsInitializationListener listener;
    public final UnityAds.UnityAdsInitializationError error;
    public final String message;

    public InitFailureTask(final IUnityAdsInitializationListener listener, final UnityAds.UnityAdsInitializationError error, final String message) {
        this.listener = listener;
        this.error = error;
        this.message = message;
    }

    @Override
    public final void run() {
        listener.onInitializationFailed(error, message);
    }
}
