/*
 * Checks that ShowStartTask tells the operation's listener a show started, under the placement id
 * given to the task.
 */
package ads.show.events;

import static org.junit.Assert.assertEquals;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ShowStartTaskTest {
    @Test
    public void reportsTheGivenPlacementToTheOperationsListener() {
        // Collects each id the listener's start callback receives.
        List<String> started = new ArrayList<>();
        ShowOperationState operation = new ShowOperationState();
        operation.placementId = "operation";
        operation.listener = new IUnityAdsShowListener() {
            public void onUnityAdsShowFailure(String id, UnityAds.UnityAdsShowError error, String message) {}
            public void onUnityAdsShowStart(String id) { started.add(id); }
            public void onUnityAdsShowClick(String id) {}
            public void onUnityAdsShowComplete(String id, UnityAds.UnityAdsShowCompletionState state) {}
        };

        // The operation's own placementId is "operation", so a single "rewarded" entry shows the
        // task's argument is used, and used once.
        new ShowStartTask(operation, "rewarded").run();

        assertEquals(List.of("rewarded"), started);
    }
}
