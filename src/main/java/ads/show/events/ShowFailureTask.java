/*
 * Holds a show operation plus a failure error and message. When run, it passes the operation's
 * placement id and both values to the listener's onUnityAdsShowFailure, so the failure can be
 * delivered later.
 */
package ads.show.events;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowFailureTask implements Runnable {
    
    public final ShowOperationState operation;
    public final UnityAds.UnityAdsShowError error;
    public final String message;

    public ShowFailureTask(final ShowOperationState operation, final UnityAds.UnityAdsShowError error, final String message) {
        this.operation = operation;
        this.error = error;
        this.message = message;
    }

    @Override
    public final void run() {
        operation.listener.onUnityAdsShowFailure(operation.placementId, error, message);
    }
}
