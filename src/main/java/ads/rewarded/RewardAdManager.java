/*
 * Keeps a MAX rewarded ad loaded and reports display, display-failure and reward events through
 * AdCallbackBridge as numeric codes. loadRewardedAd raises the loading flag and starts a load. A
 * successful load clears the flag and the retry count, while a failed load schedules another load
 * after a growing delay. Hiding the ad or failing to display it starts the next load at once.
 * rewardedAd must be assigned before any load is requested.
 */
package ads.rewarded;

import android.os.Handler;

import ads.logutil.MessageUtils;
import bridge.AdCallbackBridge;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardAdManager implements MaxRewardedAdListener {
    
    public boolean loading = false;
    public MaxRewardedAd rewardedAd;

    /**
     * Counts consecutive failed loads; onAdLoaded resets it to 0.
     */
    public int retryCount;

    public void loadRewardedAd() {
        loading = true;
        rewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        loading = false;
        retryCount = 0;

        System.out.println("MaxRewardAdManager onAdLoaded");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        loading = false;
        System.out.println(MessageUtils.newBuilderFrom("MaxRewardAdManager onAdLoadFailed:").append(error.getMessage()).toString());

        // Retry with exponential backoff, capped at 2^6 seconds
        retryCount++;
        // The delay doubles per failure and stops growing at 64 seconds: the 1st failure waits 2
        // s, the 3rd waits 8 s, and the 6th and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // Posts the retry to the looper of the thread running this callback, so that thread must
        // have a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardedAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        AdCallbackBridge.notifyAdEvent(6);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Rewarded ad is hidden. Pre-load the next ad
        loadRewardedAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        AdCallbackBridge.notifyAdEvent(2);

        // Rewarded ad failed to display. Load the next ad.
        loadRewardedAd();
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        AdCallbackBridge.notifyAdEvent(0);
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {

    }
}
