/*
 * When run, empties the banner container of its child views and then removes the container from
 * its parent. The type check means a missing or non-ViewGroup parent is skipped.
 */
package banner.view.tasks;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.unity3d.services.banners.view.ScarBannerContainer;

public final class BannerRemoveTask implements Runnable {
    public final ScarBannerContainer banner;

    public BannerRemoveTask(final ScarBannerContainer banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.removeAllViews();
        ViewParent parent = banner.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(banner);
        }
    }
}
