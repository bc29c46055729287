package banner.view.tasks;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.unity3d.services.banners.view.ScarBannerContainer;

public final class BannerRemoveTask implements Runnable {
    public final ScarBannerContainer banner;

    public BannerRemoveTask(final ScarBannerContainer banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        RelativeLayout layout = banner;
        int value = ScarBannerContainer.a;
        // Children are cleared first, then the container detaches itself from its parent; a parent
        // that is not a ViewGroup leaves it attached.
        layout.removeAllViews();
        ViewParent layout2 = layout.getParent();
        if (layout2 instanceof ViewGroup) {
            ViewGroup layout3 = (ViewGroup) layout2;
            layout3.removeView(layout);
        }
    }
}
