/*
 * When run, reports a click for the operation's placement to the operation's show listener, so the
 * callback can be queued and run later.
 */
package ads.show.events;

import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowClickTask implements Runnable {
    public final ShowOperationState operation;

    public ShowClickTask(final ShowOperationState operation) {
        this.operation = operation;
    }

    @Override
    public final void run() {
        operation.listener.onUnityAdsShowClick(operation.placementId);
    }
}
