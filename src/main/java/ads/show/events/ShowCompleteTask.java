/*
 * Carries a show operation and a completion state. When run, it reports completion to the
 * operation's listener, taking the placement id from the operation itself.
 */
package ads.show.events;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowCompleteTask implements Runnable {
    public final ShowOperationState operation;
    public final UnityAds.UnityAdsShowCompletionState completionState;

    public ShowCompleteTask(final ShowOperationState operation, final UnityAds.UnityAdsShowCompletionState completionState) {
        this.operation = operation;
        this.completionState = completionState;
    }

    @Override
    public final void run() {
        operation.listener.onUnityAdsShowComplete(operation.placementId, completionState);
    }
}
