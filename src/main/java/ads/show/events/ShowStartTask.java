/*
 * When run, reports a show start to the operation's listener. Unlike the click, complete and
 * failure tasks, it uses the placement id given to its own constructor, not the operation's.
 */
package ads.show.events;

import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowStartTask implements Runnable {
    public final ShowOperationState operation;
    public final String placementId;

    public ShowStartTask(final ShowOperationState operation, final String placementId) {
        this.operation = operation;
        this.placementId = placementId;
    }

    @Override
    public final void run() {
        operation.listener.onUnityAdsShowStart(placementId);
    }
}
