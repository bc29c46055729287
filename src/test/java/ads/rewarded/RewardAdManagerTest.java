/*
 * Checks RewardAdManager's ad callbacks: each display event is reported as one printed bridge
 * line, and a failed load is retried after a delay that doubles with each failure.
 */
package ads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    @Test
    public void reportsDisplayDisplayFailureAndRewardToTheBridge() {
        RewardAdManager manager = new RewardAdManager();
        manager.rewardedAd = new MaxRewardedAd();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed output; restoring it in finally keeps a failing call from leaving
        // System.out redirected for later tests.
        System.setOut(new PrintStream(printed, true));
        try {
            manager.onAdDisplayed(null);
            manager.onAdDisplayFailed(null, null);
            manager.onUserRewarded(null, null);
        } finally {
            System.setOut(out);
        }

        // Displayed, display-failed and rewarded report bridge events 6, 2 and 0, in call order.
        assertEquals(List.of("AdCallbackBridge.notifyAdEvent(6)", "AdCallbackBridge.notifyAdEvent(2)",
                "AdCallbackBridge.notifyAdEvent(0)"), printed.toString().lines().collect(Collectors.toList()));
    }

    @Test
    public void retriesAFailedLoadAfterADelayThatDoubles() {
        // An array, so the anonymous subclass can count loads through a final reference.
        int[] loads = {0};
        RewardAdManager manager = new RewardAdManager();
        manager.rewardedAd = new MaxRewardedAd() {
            @Override
            public void loadAd() {
                loads[0]++;
            }
        };
        MaxError error = () -> "no fill";
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        manager.onAdLoadFailed("unit", error);
        // Robolectric's main looper runs the retry only once its clock reaches the delay: nothing
        // at 1999 ms, one load at 2000 ms.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(0, loads[0]);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, loads[0]);

        manager.onAdLoadFailed("unit", error);
        // The second failure waits 4000 ms, twice the first delay.
        looper.idleFor(Duration.ofMillis(3999));
        assertEquals(1, loads[0]);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(2, loads[0]);
    }
}
