/*
 * Shows a binding menu with a phone row and an email row. Each row's listener dismisses this
 * dialog and opens the matching bind dialog. To build it, the listener reads context3,
 * loginCallback, loginConfig and platform from here. The back icon only closes the dialog. All
 * three ResultCallback methods have empty bodies, so presenter results change nothing here.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.support.ThreadWrapper;
import app.util.ResourceUtil;
import account.reset.AccountPresenter;
import account.reset.ReferenceHolder;
import net.melsatia.ResultCallback;

/**
 * 恢复/绑定弹窗
 */
public class RecoverBindDialog extends BaseDialog implements ResultCallback {
    // UI components for the dialog
    public ImageView backIcon;
    public TextView titleText;
    public LinearLayout phoneBindLayout, emailBindLayout;

    // Context and SDK-related fields
    public Context context3;
    public Dispatcher loginCallback;
    public SdkConfig loginConfig;
    public ApiClient platform;

    // Presenter instance
    public AccountPresenter presenter3;

    /**
     * The collaborators are kept on public fields because PhoneBindListener and EmailBindListener
     * build their dialogs from them.
     */
    public RecoverBindDialog(Context context, Dispatcher loginCallback, SdkConfig loginConfig, ThreadWrapper sdkClient, ApiClient platform) {
        super(context);
        this.context3 = context;
        this.loginCallback = loginCallback;
        this.loginConfig = loginConfig;
        this.platform = platform;
    }

    /**
     * Like AccountLoginDialog, this creates an AccountPresenter whose target is this dialog.
     */
    @Override
    public ReferenceHolder createPresenter() {
        // Initialize and return the presenter instance
        presenter3 = new AccountPresenter(this);
        System.out.println("每次启动都会创建");
        return presenter3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the dialog theme for floating view
        getContext().setTheme(ResourceUtil.getResId("myhw_sdk_style_floatViewDialog", "style", context3.getPackageName(), context3));

        // Set the layout for the dialog
        setContentView(ResourceUtil.getResId("myhw_dialog_recover_bind_account", "layout", context3.getPackageName(), context3));

        // Initialize UI components
        titleText = findViewById(ResourceUtil.getResId("tv_title", "id", context3.getPackageName(), context3));
        // The int passed to setText is a string resource id, found by name like the layout and
        // views.
        titleText.setText(ResourceUtil.getResId("myhw_sdk_string_account_binding", "string", context3.getPackageName(),context3));

        // Views are found by id name in the host package, so these strings must match the layout's
        // ids.
        phoneBindLayout = findViewById(ResourceUtil.getResId("ll_phone", "id", context3.getPackageName(), context3));
        emailBindLayout = findViewById(ResourceUtil.getResId("ll_email", "id", context3.getPackageName(), context3));
        backIcon = findViewById(ResourceUtil.getResId("iv_back", "id", context3.getPackageName(), context3));

        // Set click listeners for custom components
        phoneBindLayout.setOnClickListener(new PhoneBindListener(this));
        emailBindLayout.setOnClickListener(new EmailBindListener(this));
        // Unlike the back arrow of AccountLoginDialog, this back icon returns to no other dialog.
        backIcon.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Login results are ignored by this dialog.
     */
    @Override
    public void onLoginSuccess(Dispatcher callback, Bundle bundle) {

    }

    @Override
    public void onAccountSuccess(Dispatcher callback, Bundle bundle, String account, String token) {

    }

    /**
     * Failures are neither logged nor shown here.
     */
    @Override
    public void onFailure(int code, String handleMessage) {

    }
}
