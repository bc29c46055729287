/*
 * Base for dialogs that own a presenter holding a weak reference back to the dialog. onCreate
 * builds the presenter through the subclass's createPresenter and points its ref at this dialog;
 * dismiss clears that reference and sets ref to null, so the presenter no longer reaches the
 * dialog. Because only onCreate assigns presenter, dismiss relies on the dialog having been
 * created. show applies fullscreen window flags, and adds immersive system UI flags when the
 * isFullscreen config property is "0" or absent.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import account.reset.ReferenceHolder;
import app.util.ResourceUtil;
import app.sdk.ApiUrls;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BaseDialog<V,T extends ReferenceHolder<V>> extends Dialog {
    /**
     * The type PlatformSdk.showLoginDialog last showed the login dialog for; at 1 the login
     * dialogs report a login as an account switch.
     */
    public static int loginDialogType = 1;
    public T presenter;
    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context= context;
    }

    public abstract T createPresenter();

    @SuppressLint("NewApi")
    @Override
    public void dismiss() {
        super.dismiss();
        T presenter = this.presenter;
        Reference reference = presenter.ref;
        if (reference != null) {
            reference.clear();
            presenter.ref = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key skips Dialog's own key-down handling and reports no key as
        // consumed here.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {
        super.show();

        // The default "0" means a config without isFullscreen takes the immersive branch; any
        // other value sets only FLAG_FULLSCREEN.
        if("0".equals(ResourceUtil.loadConfig(context, ApiUrls.configName).getProperty("isFullscreen", "0"))){
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int currentApiVersion = 0;
            try {
                currentApiVersion = Build.VERSION.SDK_INT;
            } catch (NumberFormatException numberFormatException) {
            }

            if (currentApiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int uiOptions =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }else{
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // A weak reference lets the presenter reach the dialog without keeping it in memory on its
        // own.
        presenter.ref = new WeakReference(this);
    }
}
