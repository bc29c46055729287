/*
 * Dialog base that keeps a static registry of its instances. The constructor adds each dialog to
 * openDialogs and dismiss removes it, so the list holds every dialog built and not yet dismissed,
 * including ones never shown. The list is a CopyOnWriteArrayList, so it can be walked while
 * dialogs add or remove themselves. show applies fullscreen flags according to the isFullscreen
 * config property.
 */
package app.dialog.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import app.util.ResourceUtil;
import app.sdk.ApiUrls;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackedDialog extends Dialog {

    /**
     * Holds the dialogs themselves, so each one, with its context, stays reachable until it is
     * dismissed.
     */
    public static List<TrackedDialog> openDialogs
        = new CopyOnWriteArrayList<TrackedDialog>();

    public Context context;

    /**
     * android官方的说明: Basic constructor that theme information from the provided context as
     * the default theme.
     */
    public TrackedDialog(Context context) {
        super(context);
        this.context = context;
        openDialogs.add(this);
    }

    // 处理Activity的回调
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("basedialog调用了");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing twice changes nothing in the list, since removing a dialog that is not there
        // does nothing.
        openDialogs.remove(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        super.show();
        // When isFullscreen is "0" or absent, the dialog also gets immersive flags that hide the
        // status and navigation bars; any other value sets only FLAG_FULLSCREEN.
        if ("0".equals(ResourceUtil.loadConfig(context, ApiUrls.configName)
            .getProperty("isFullscreen", "0"))) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int currentApiVersion = 0;
            try {
                currentApiVersion = Build.VERSION.SDK_INT;
            } catch (NumberFormatException numberFormatException) {
            }

            if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
