/*
 * Shows the account-and-password login form and acts as the presenter's ResultCallback for the
 * result. createPresenter builds an AccountPresenter that reports back to this dialog. onCreate
 * finds the views and gives each control a listener object that holds this dialog, so those
 * listeners can read its views and collaborators. onCreate must run before onLoginSuccess, because
 * that method reads the input fields. On success the dialog closes, records the login type, passes
 * the credentials to ResourceUtil.finishLogin and reports the bundle to loginCallback. On failure,
 * only error 3 is shown to the user.
 */
package app.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ads.logutil.MessageUtils;

import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import account.reset.AccountPresenter;
import account.reset.ReferenceHolder;
import net.melsatia.ResultCallback;
import sdk.BaseSdk;

import org.cocos2dx.javascript.AppActivity;

/**
 * 账号登陆弹窗
 */
public class AccountLoginDialog extends BaseDialog implements ResultCallback {
    // UI components for the dialog
    public TextView titleText, findTempAccountText, forgotPasswordText, tipText;
    public ImageView backIcon;
    public EditText userInput, passwordInput;
    public CheckBox passwordVisibleCheck, registerTipCheck;
    public Button loginButton;
    public String lastAccount = ""; // Last account entered by the user
    /**
     * Private preferences file "login_type". Its "loginType" key is overwritten on every
     * successful login, so it only keeps the latest type.
     */
    public SharedPreferences prefs;

    // Context and SDK-related fields
    public Context context2;
    public Dispatcher loginCallback;
    public SdkConfig loginConfig;
    public ApiClient platform;
    public AccountPresenter presenter2;

    /**
     * Keeps the caller's collaborators on public fields, so BackClickListener can pass the same
     * ones on to a new LoginDialog.
     */
    public AccountLoginDialog(Context context, Dispatcher loginCallback, SdkConfig loginConfig, ApiClient platform) {
        super(context);
        this.context2 = context;
        this.loginCallback = loginCallback;
        this.loginConfig = loginConfig;
        this.platform = platform;
        // The preferences are opened here rather than in onCreate, so prefs is already set
        // whenever a callback runs.
        this.prefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
    }

    @Override
    public ReferenceHolder createPresenter() {
        // The presenter is given this dialog as its target, so its results arrive at
        // onLoginSuccess and onFailure below.
        presenter2 = new AccountPresenter(this);
        System.out.println("每次启动都会创建");
        return presenter2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the dialog theme for floating view
        getContext().setTheme(ResourceUtil.getResId("myhw_sdk_style_floatViewDialog", "style", context2.getPackageName(), context2));
        // Set the layout for the dialog
        setContentView(ResourceUtil.getResId("myhw_dialog_login_account", "layout", context2.getPackageName(), context2));

        // Each view id is looked up by name in the host package at runtime, so renaming an id in
        // the layout means changing its string here too.
        titleText = findViewById(ResourceUtil.getResId("tv_title", "id", context2.getPackageName(), context2));
        // The int overload of setText treats the value as a string resource id, not as text.
        titleText.setText(ResourceUtil.getResId("myhw_sdk_string_account_login", "string", context2.getPackageName(), context2));

        findTempAccountText = findViewById(ResourceUtil.getResId("tv_find_temp_account", "id", context2.getPackageName(), context2));
        forgotPasswordText = findViewById(ResourceUtil.getResId("tv_forgot__password", "id", context2.getPackageName(), context2));
        userInput = findViewById(ResourceUtil.getResId("et_user", "id", context2.getPackageName(), context2));
        passwordInput = findViewById(ResourceUtil.getResId("et_password", "id", context2.getPackageName(), context2));
        passwordVisibleCheck = findViewById(ResourceUtil.getResId("cb_visible_password", "id", context2.getPackageName(), context2));
        loginButton = findViewById(ResourceUtil.getResId("btn_login", "id", context2.getPackageName(), context2));
        registerTipCheck = findViewById(ResourceUtil.getResId("cb_register_tip", "id", context2.getPackageName(), context2));
        // The box is checked before its listener is attached below, so this initial state does not
        // fire RegisterTipCheckListener.
        registerTipCheck.setChecked(true);
        tipText = findViewById(ResourceUtil.getResId("tv_tip", "id", context2.getPackageName(), context2));
        backIcon = findViewById(ResourceUtil.getResId("iv_back", "id", context2.getPackageName(), context2));

        // Each listener gets this dialog rather than individual views, and reads whatever fields
        // it needs when it is clicked.
        tipText.setOnClickListener(new OpenPrivacyDialogClick(this));
        forgotPasswordText.setOnClickListener(new OpenForgotPasswordDialogClick(this));
        findTempAccountText.setOnClickListener(new OpenRecoverGuestDialogClick(this));
        passwordVisibleCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        loginButton.setOnClickListener(new LoginClick(this));
        //注册登陆监听
        registerTipCheck.setOnCheckedChangeListener(new RegisterTipCheckListener(this));
        // Back does not only close this dialog; it also opens a fresh LoginDialog.
        backIcon.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onLoginSuccess(Dispatcher callback, Bundle bundle) {

        // The dialog is dismissed first, but its EditText contents can still be read afterwards,
        // as the steps below rely on.
        dismiss();

        String inputText = userInput.getText().toString().trim();
        // A phone number is stored as login type "7", anything else (an e-mail) as "4", the
        // numbers the logos and the saved-account list use. Both branches otherwise do the same.
        if (!ResourceUtil.isPhoneNumber(inputText)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("loginType", "4");
            // commit writes synchronously, so the new type is stored before finishLogin runs.
            editor.commit();
            // When the bundle has no "uid" key, the trimmed account text is used as the uid.
            String uid = bundle.getString("uid",userInput.getText().toString().trim());
            String accout = MessageUtils.getTrimmedText(userInput);
            String passWord = MessageUtils.getTrimmedText(passwordInput);
            // getBoolean returns false when "is_guest" is absent.
            boolean isGuest = bundle.getBoolean("is_guest");
            ResourceUtil.finishLogin(context2, uid, accout, passWord, isGuest, "4");
        }else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("loginType", "7");
            editor.commit();
            String uid = bundle.getString("uid",userInput.getText().toString().trim());
            String accout = MessageUtils.getTrimmedText(userInput);
            String passWord = MessageUtils.getTrimmedText(passwordInput);
            boolean isGuest = bundle.getBoolean("is_guest");
            ResourceUtil.finishLogin(context2, uid, accout, passWord, isGuest, "7");
        }
        // A loginDialogType of 1 reports the result as a relogin, and any other value as a first
        // login. The cast requires loginCallback to be an AppActivity.SdkDispatcher, or it throws
        // ClassCastException.
        if (loginDialogType == 1){
            ((AppActivity.SdkDispatcher) loginCallback).onReloginResult(1, bundle);
        }else {
            ((AppActivity.SdkDispatcher) loginCallback).onLoginResult(1, bundle);
        }

    }

    /**
     * Account results are ignored by this dialog.
     */
    @Override
    public void onAccountSuccess(Dispatcher callback, Bundle bundle, String account, String token) {

    }

    @Override
    public void onFailure(int error, String msg) {
        // Every failure is logged, whatever its code.
        BaseSdk.logDebug("登陆失败:" + msg);
        // Only code 3 shows msg to the user in a TipDialog; any other code is logged only, and the
        // dialog stays as it is.
        if (error == 3){
            TipDialog tipDialog = new TipDialog(context2,msg);
            tipDialog.show();
        }
    }

    @Override
    public void show() {

        // Only delegates to BaseDialog, so showing the dialog has no extra effect here.
        super.show();
    }
}
