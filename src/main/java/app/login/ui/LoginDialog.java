/*
 * Main login dialog: it offers Google, Facebook, guest and account login plus a popup of saved
 * accounts, and it implements ResultCallback to receive login results. onCreate inflates the
 * layout by resource name, shows the Facebook and Google rows only for the stored support_login
 * values, and wires each view to a listener that receives this dialog. show() loads the saved
 * accounts, builds the popup and preselects the first saved account, taking loginType from its
 * sessionId. On success the dialog records a login type in the login_type preferences, dismisses
 * itself and passes the payload to the game's AppActivity.LoginListener.
 */
package app.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

import app.util.ResourceUtil;
import app.dialog.BaseDialog;
import app.dialog.popup.AccountPopup;
import account.reset.AccountPresenter;
import account.reset.ReferenceHolder;
import net.melsatia.ResultCallback;
import app.sdk.ApiUrls;
import sdk.BaseSdk;
import app.support.SdkConfig;
import app.support.UserInfo2;
import app.sdk.callback.Dispatcher;
import app.callback.ApiClient;
import app.tip.TipDialog;

public class LoginDialog extends BaseDialog implements ResultCallback {
    public LinearLayout googleLayout;
    public LinearLayout facebookLayout;
    public LinearLayout guestLayout;
    public LinearLayout accountLayout;
    public CheckBox registerTipCheckBox;
    public TextView userAgreementText, privacyAgreementText;
    public Button loginButton;

    public AccountPopup accountPopup;
    /**
     * accountName and accountPassword come from the first saved account in show(). They stay empty
     * until then, and also when no account is saved.
     */
    public String accountName = "";
    public String accountPassword = "";
    public CheckBox userListCheckBox;
    public LinearLayout userListLayout;
    public TextView accountText;
    public ImageView logoImage;
    /**
     * Static, so every LoginDialog shares the last loaded list; each show() replaces it.
     */
    public static List<UserInfo2> accountList;
    public AccountPresenter presenter;
    public SdkConfig loginInfo;
    public Context context;
    public ApiClient sdkClient;
    public Dispatcher loginCallback;
    public String loginType;
    /**
     * The key "loginType" holds the last login kind. This class writes "4", "7" or "99", and
     * FacebookLoginListener writes "2".
     */
    public SharedPreferences loginTypePrefs;
    /**
     * Read in onCreate to decide which third-party login rows are visible.
     */
    public SharedPreferences supportPrefs;

    /**
     * Only stores the arguments and opens the two preference files. The view fields are assigned
     * later, in onCreate.
     */
    public LoginDialog(Context context, Dispatcher loginCallback, SdkConfig loginInfo, ApiClient sdkClient) {
        super(context);
        this.context = context;
        this.loginCallback = loginCallback;
        this.loginInfo = loginInfo;
        this.sdkClient = sdkClient;
        loginTypePrefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
        supportPrefs = context.getSharedPreferences("support_login", Context.MODE_PRIVATE);
    }

    /**
     * The loginCallback parameter is ignored here; the result goes to the field set in the
     * constructor.
     */
    @Override
    public void onLoginSuccess(Dispatcher loginCallback, Bundle payload) {
        // loginType is the sessionId of the first saved account, set in show(), or of the one
        // picked in the account popup, and unset while no account is saved. Only "4" and "7" are
        // stored here; any other value, or none, leaves the stored type unchanged.
        if ("4".equals(loginType)) {
            SharedPreferences.Editor editor = loginTypePrefs.edit();
            editor.putString("loginType", "4");
            editor.commit();
        } else if ("7".equals(loginType)) {
            SharedPreferences.Editor editor = loginTypePrefs.edit();
            editor.putString("loginType", "7");
            editor.commit();
        }
        dismiss();
        System.out.println("sdk登录成功");
        // loginDialogType 1 reports the result as an account switch and any other value as a first
        // login. Every success path in these dialogs uses the same branch.
        if (BaseDialog.loginDialogType == 1) {
            ((AppActivity.LoginListener) this.loginCallback).onSwitchAccount(1, payload);
        } else {
            ((AppActivity.LoginListener) this.loginCallback).onLogin(1, payload);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Only codes 3 and 2 show the message in a tip. Any other code is ignored without
        // feedback.
        if (code == 3) {
            BaseSdk.logDebug("登陆失败:" + message);
            new TipDialog(context, message).show();
        } else if (code == 2) {
            BaseSdk.logDebug("注册临时账号失败:" + message);
            new TipDialog(context, message).show();
        }
    }

    /**
     * Unlike onLoginSuccess, this method uses the loginCallback parameter, not the field. It
     * always stores login type "99" after showing the success tip.
     */
    @Override
    public void onAccountSuccess(Dispatcher loginCallback, Bundle payload, String accountId, String status) {
        new TipDialog(context, ResourceUtil.getResourceId("myhw_sdk_string_login_success", "string", context.getPackageName(), context)).show();
        SharedPreferences.Editor editor = loginTypePrefs.edit();
        editor.putString("loginType", "99");
        editor.commit();
        dismiss();
        if (BaseDialog.loginDialogType == 1) {
            ((AppActivity.LoginListener) loginCallback).onSwitchAccount(1, payload);
        } else {
            ((AppActivity.LoginListener) loginCallback).onLogin(1, payload);
        }
    }

    @Override
    public ReferenceHolder createPresenter() {
        // Kept in the presenter field so that GuestLoginListener can call registerTemporary on it.
        presenter = new AccountPresenter(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every resource is looked up by name in the context's package, so each of these names
        // must exist there.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_login", "layout", context.getPackageName(), context));

        accountText = findViewById(ResourceUtil.getResourceId("tv_account", "id", context.getPackageName(), context));
        googleLayout = findViewById(ResourceUtil.getResourceId("ll_google", "id", context.getPackageName(), context));
        facebookLayout = findViewById(ResourceUtil.getResourceId("ll_facebook", "id", context.getPackageName(), context));
        // Facebook shows only for the stored value "2" and Google only for "3". The default "0"
        // hides both rows.
        if (supportPrefs.getString("facebook", "0").equals("2")) {
            System.out.println("展示fb");
            facebookLayout.setVisibility(View.VISIBLE);
        } else {
            System.out.println("不展示fb");
            facebookLayout.setVisibility(View.GONE);
        }
        if (supportPrefs.getString("google", "0").equals("3")) {
            googleLayout.setVisibility(View.VISIBLE);
            System.out.println("展示GP");
        } else {
            googleLayout.setVisibility(View.GONE);
            System.out.println("不展示GP");
        }

        guestLayout = findViewById(ResourceUtil.getResourceId("ll_guest", "id", context.getPackageName(), context));
        accountLayout = findViewById(ResourceUtil.getResourceId("ll_account", "id", context.getPackageName(), context));
        userListCheckBox = findViewById(ResourceUtil.getResourceId("cb_userList", "id", context.getPackageName(), context));
        userListLayout = findViewById(ResourceUtil.getResourceId("ll_user", "id", context.getPackageName(), context));
        registerTipCheckBox = findViewById(ResourceUtil.getResourceId("cb_register_tip", "id", context.getPackageName(), context));
        // Ticked on every create. The Facebook and guest handlers refuse to proceed while it is
        // unticked.
        registerTipCheckBox.setChecked(true);
        userAgreementText = findViewById(ResourceUtil.getResourceId("tv_user_agreement", "id", context.getPackageName(), context));
        privacyAgreementText = findViewById(ResourceUtil.getResourceId("tv_privacy_agreement", "id", context.getPackageName(), context));
        loginButton = findViewById(ResourceUtil.getResourceId("btn_login", "id", context.getPackageName(), context));
        logoImage = findViewById(ResourceUtil.getResourceId("iv_account_logo", "id", context.getPackageName(), context));

        // Each listener receives this dialog and reads its public fields when clicked.
        googleLayout.setOnClickListener(new GoogleSignInClickListener(this));
        facebookLayout.setOnClickListener(new FacebookLoginListener(this));
        guestLayout.setOnClickListener(new GuestLoginListener(this));
        accountLayout.setOnClickListener(new AccountLoginListener(this));
        userListCheckBox.setOnCheckedChangeListener(new AccountListCheckListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerTipCheckBox.setOnCheckedChangeListener(new EmptyCheckedListener(this));
        userAgreementText.setOnClickListener(new ShowTypeTwoDialogListener(this));
        privacyAgreementText.setOnClickListener(new ShowTypeOneDialogListener(this));
    }

    @Override
    public void show() {
        // super.show() runs first because the first show triggers onCreate, which binds logoImage
        // and accountText used below.
        super.show();
        // Reloaded on every show, replacing the shared static list.
        accountList = ResourceUtil.getSavedUserList(context);
        accountPopup = new AccountPopup(context, accountList);
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // When the popup closes, the fullscreen window flag is applied again. When
                // isFullscreen is "0" or absent, the system UI visibility flags are also set on
                // API 14 and above. The list checkbox is then unticked.
                String value = ResourceUtil.loadProperties(context, ApiUrls.configName).getProperty("isFullscreen", "0");
                if ("0".equals(value)) {
                    LoginDialog.this.getWindow().setFlags(1024, 1024);
                    int i = 0;
                    try {
                        i = Integer.valueOf(Build.VERSION.SDK_INT);
                    } catch (NumberFormatException e) {
                    }
                    if (i >= 14) {
                        LoginDialog.this.getWindow().getDecorView().setSystemUiVisibility(3846);
                    }
                } else {
                    LoginDialog.this.getWindow().setFlags(1024, 1024);
                }
                userListCheckBox.setChecked(false);
            }
        });

        // A null or empty list only logs. accountName, accountPassword and loginType keep their
        // earlier values.
        if (accountList == null || accountList.size() <= 0) {
            System.out.println("保存的账号为空");
        } else {
            accountName = accountList.get(0).userName;
            accountPassword = accountList.get(0).password;
            boolean remember = accountList.get(0).rememberLogin;
            loginType = accountList.get(0).sessionId;
            // Picks the small logo for the saved account's type: "2" Facebook, "3" Google, "0"
            // guest, "4" e-mail, "7" phone. Any other value leaves the background as it was.
            switch (loginType) {
                case "2":
                    logoImage.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_facebook_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "3":
                    logoImage.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "0":
                    logoImage.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "4":
                    logoImage.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_email_small_logo_blue", "mipmap", context.getPackageName(), context));
                    break;
                case "7":
                    logoImage.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_phone_small_logo_blue", "mipmap", context.getPackageName(), context));
                    break;
                default:
                    break;
            }
            accountText.setText(accountName);
        }

        // A new callback is attached on each show, because each show builds a new popup.
        accountPopup.listener = new LoginAccountCallback(this);
    }

    /** The saved-account popup's callback: a picked or deleted row updates this dialog. */
    public static class LoginAccountCallback implements AccountPopup.AccountCallback {
        public LoginDialog loginDialog;

        public LoginAccountCallback(LoginDialog loginDialog) {
            this.loginDialog = loginDialog;
        }
    }
}
