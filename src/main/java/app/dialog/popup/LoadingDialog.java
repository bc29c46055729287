/*
 * Full-screen wait dialog whose style and progress layout are looked up by resource name at
 * creation. On Android P and later its window may extend into display cutouts on the short edges.
 */
package app.dialog.popup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util.ResourceUtil;

public class LoadingDialog extends TrackedDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        // The window attributes are read and written back before super.onCreate; the same object
        // is changed again further down.
        Window window = getWindow();

        WindowManager.LayoutParams attr = getWindow().getAttributes();

        window.setAttributes(attr);

        super.onCreate(savedInstanceState);

        // The theme is applied to the dialog's context before the content view is inflated.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_loading", "style", context.getPackageName(), context));

        setContentView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceUtil.getResourceId("myhw_wait_progress_dialog", "layout", context.getPackageName(), context), null),

                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The short-edges cutout mode exists only from API 28, hence the version check before
        // setting it and reapplying the attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            window.setAttributes(attr);

        }

    }

}
