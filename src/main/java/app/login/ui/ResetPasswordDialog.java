package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import account.reset.AccountPresenter;
import account.reset.ReferenceHolder;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.support.ThreadWrapper;
import net.melsatia.ResultCallback;
import app.util.ResourceUtil;

/**
 * Shows the phone and email bound to the account, as supplied by accountInfo, and leads to email
 * password recovery.
 */
public class ResetPasswordDialog extends BaseDialog implements ResultCallback {

    public Context context10;
    public Dispatcher callback;
    public SdkConfig userInfo;
    public ApiClient api;
    public TextView phoneView;
    public TextView emailView;
    public Button resetButton;
    public ThreadWrapper accountInfo;
    public AccountPresenter dialogController;

    public ResetPasswordDialog(Context context, Dispatcher callback, SdkConfig userInfo, ThreadWrapper accountInfo, ApiClient api) {
        super(context);
        context10=context;
        this.callback=callback;
        this.userInfo=userInfo;
        this.api=api;
        this.accountInfo=accountInfo;
    }

    @Override
    public ReferenceHolder createPresenter() {
        // The presenter is kept in dialogController as well as returned.
        dialogController = new AccountPresenter(this);
        System.out.println("每次启动都会创建");
        return dialogController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout inflates with it.
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", this.context10.getPackageName(), this.context10));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_recover_reset_password", "layout", this.context10.getPackageName(), this.context10));
        phoneView=findViewById(ResourceUtil.getResourceId("tv_phone", "id", this.context10.getPackageName(), this.context10));
        // replies must hold at least 7 entries or get(6) throws. Index 6 is the phone and
        // index 3 the email. A sender (is_bound) of "1" shows the content; any other hides it.
        if (this.accountInfo.thread.replies.get(6).sender.equals("1")){
            phoneView.setText(this.accountInfo.thread.replies.get(6).content);//获取手机
        }else{
            phoneView.setVisibility(View.GONE);
        }

        emailView=findViewById(ResourceUtil.getResourceId("tv_email", "id", this.context10.getPackageName(), this.context10));
        if (this.accountInfo.thread.replies.get(3).sender.equals("1")){
            emailView.setText(this.accountInfo.thread.replies.get(3).content);//获取邮箱
        }else{
            emailView.setVisibility(View.GONE);
        }

        resetButton=findViewById(ResourceUtil.getResourceId("btn_reset_password", "id", this.context10.getPackageName(), this.context10));
        resetButton.setOnClickListener(new ResetPasswordClick(this));

    }


    /**
     * All ResultCallback callbacks are empty, so this dialog does not react to their results.
     */
    @Override
    public void onLoginSuccess(Dispatcher callback, Bundle result) {

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onAccountSuccess(Dispatcher callback, Bundle result, String account, String pwd) {

    }


}
