/*
 * Dialog for recovering a guest account from an account name and a recovery code.
 * RecoverNextListener submits the form to registerRetrieveUrl, and RecoverBackListener returns to
 * account login. As the AuthCallback, onError reports failures, and onBindSuccess closes the
 * dialog, requests user info for UserInfoCallback and reports the payload to the game. The fields
 * are public because those listeners and UserInfoCallback read the context, config, client and
 * callback from this dialog, and UserInfoCallback stores the fetched account in accountInfo.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtil;
import app.dialog.BaseDialog;
import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;
import app.support.SdkConfig;
import app.support.ThreadWrapper;
import app.sdk.callback.Dispatcher;
import app.callback.ApiClient;
import app.tip.TipDialog;

public class RecoverGuestDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> implements AuthCallback {
    public TextView titleText;
    public EditText accountEdit;
    public EditText recoveryCodeEdit;
    public Button nextButton;
    public ImageView backImage;

    public Context context;
    public SdkConfig loginInfo;
    public Dispatcher loginCallback;
    public ApiClient sdkClient;
    /**
     * Set by createPresenter. RecoverNextListener passes it to TempLoginCallback.
     */
    public ResetPasswordApi presenter;
    /**
     * Null until UserInfoCallback fills it from a successful user-info response.
     */
    public ThreadWrapper accountInfo;

    public RecoverGuestDialog(Context context, Dispatcher loginCallback, SdkConfig loginInfo, ApiClient sdkClient) {
        super(context);
        this.context = context;
        this.loginCallback = loginCallback;
        this.loginInfo = loginInfo;
        this.sdkClient = sdkClient;
    }

    //================接口回调==============

    @Override
    public void onRegisterSuccess(Bundle payload) {
    }

    @Override
    public void onError(int code, String error) {
        // Code 3 shows error as plain text, and code 2 parses error as JSON with code and info.
        // Other codes are ignored.
        if (code == 3) {
            new TipDialog(context, error).show();
        } else if (code == 2) {
            try {
                JSONObject object = new JSONObject(error);
                String resultCode = object.getString("code");
                String ss = object.getString("info");
                if (resultCode.equals("10000")) {
                    // token过期，重新登陆
                    dismiss();
                    SdkImpl.getInstance().onAttachContext(context);
                } else {
                    new TipDialog(context, ss).show();
                }
            } catch (JSONException e) {
                // An error string that is not valid JSON, or that lacks code or info, is only
                // printed and shows no tip.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGuestSuccess(Bundle payload) {
    }

    @Override
    public void onSuccess(Bundle payload) {
    }

    @Override
    public void onBindSuccess(Bundle payload) {
        // The dialog closes before the user-info request. UserInfoCallback later opens the bind or
        // reset dialog, while the game is notified at once without waiting for that request.
        dismiss();

        sdkClient.getUserInfo(loginInfo, new UserInfoCallback(this), true);

        // 回到游戏
        if (BaseDialog.loginDialogType == 1) {
            ((AppActivity.LoginListener) loginCallback).onSwitchAccount(1, payload);
        } else {
            ((AppActivity.LoginListener) loginCallback).onLogin(1, payload);
        }
    }

    //==============UI===============
    @Override
    public ReferenceHolder<AuthCallback> createPresenter() {
        // Stored so that RecoverNextListener can reach it as dialog.presenter.
        presenter = new ResetPasswordApi(this);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_recover_guest_account", "layout", context.getPackageName(), context));

        titleText = findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        // setText gets a resource id, so the title comes from that string resource.
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_recover_guest_account", "string", context.getPackageName(), context));
        accountEdit = findViewById(ResourceUtil.getResourceId("et_account", "id", context.getPackageName(), context));
        recoveryCodeEdit = findViewById(ResourceUtil.getResourceId("et_recovery_code", "id", context.getPackageName(), context));
        nextButton = findViewById(ResourceUtil.getResourceId("btn_next", "id", context.getPackageName(), context));
        backImage = findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));

        nextButton.setOnClickListener(new RecoverNextListener(this));
        backImage.setOnClickListener(new RecoverBackListener(this));
    }

    @Override
    public void show() {
        super.show();
    }
}
