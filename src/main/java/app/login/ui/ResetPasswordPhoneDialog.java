/*
 * Final step of phone password recovery: it holds the phone number, area code and verification
 * code from ForgotPasswordPhoneDialog and shows new-password and confirm-password fields.
 * ResetPasswordPhoneNextListener checks the two fields and calls presenter.resetPassword. Success
 * arrives through onGuestSuccess, which saves the account and opens AccountLoginDialog, and
 * failures arrive through onError. The back arrow returns to a new ForgotPasswordPhoneDialog.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.tip.TipDialog;
import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;
import app.util.ResourceUtil;

/***
 * 手机号重设密码的dialog
 */
public class ResetPasswordPhoneDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> 
		implements AuthCallback {

	public Context context;
	public TextView titleView;
	public EditText newPasswordInput;
	public EditText confirmPasswordInput;
	public Button nextButton;
	public ResetPasswordApi presenter;
	public Dispatcher loginCallback;
	public SdkConfig loginInfo;
	public ApiClient sdkClient;
	public ImageView backView;
	
	/**
	 * Trimmed text from the previous dialog; the next listener sends it unchanged along with the
	 * new password.
	 */
	public String phone;
	public String verificationCode;
	/**
	 * Digits only, without the '+', as cut from the area-code label by ForgotPasswordPhoneDialog.
	 */
	public String areaCode;

	public ResetPasswordPhoneDialog(String phone,String areaCode, String verificationCode, Context context,
			Dispatcher loginCallback, SdkConfig loginInfo, ApiClient sdkClient) {
		super(context);
		this.context = context;
		this.loginCallback = loginCallback;
		this.loginInfo = loginInfo;
		this.sdkClient = sdkClient;
		this.phone = phone;
		this.verificationCode = verificationCode;
		this.areaCode = areaCode;
		
	}

	@Override
	public ReferenceHolder<AuthCallback> createPresenter() {
		// The next listener calls resetPassword on this field, and the API it calls was given this
		// dialog as its callback.
		presenter = new ResetPasswordApi(this);
		return presenter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getContext().setTheme(ResourceUtil.getIdentifier("myhw_sdk_style_floatViewDialog", "style", 
				context.getPackageName(), context));
		setContentView(ResourceUtil.getIdentifier("myhw_dialog_reset_password_phone", "layout", context.getPackageName(), context));
		this.titleView = (TextView) findViewById(ResourceUtil.getIdentifier("tv_title", "id", context.getPackageName(), context));
		this.titleView.setText(ResourceUtil.getIdentifier("myhw_sdk_string_forgot_password", "string", 
				context.getPackageName(), context));
		this.newPasswordInput = (EditText) findViewById(ResourceUtil.getIdentifier("et_new_password", 
				"id", context.getPackageName(), context));
		this.confirmPasswordInput = (EditText) findViewById(ResourceUtil.getIdentifier("et_confirm_password", 
				"id", context.getPackageName(), context));
		this.nextButton = (Button) findViewById(ResourceUtil.getIdentifier("btn_next", 
				"id", context.getPackageName(), context));
		this.backView = (ImageView) findViewById(ResourceUtil.getIdentifier("iv_back", 
				"id", context.getPackageName(), context));
		// Both listeners read this dialog's public fields, so they are attached only after every
		// view lookup.
		nextButton.setOnClickListener(new ResetPasswordPhoneNextListener(this));
		backView.setOnClickListener(new ResetPasswordPhoneBackListener(this));
	}

	@Override
	public void onError(int type, String message) {
		// type 3 shows the message as it is. type 2 is parsed as JSON: code "10000" closes the
		// dialog and passes the context to SdkImpl, and any other code shows info. Other types
		// show nothing, and unparsable bodies are only printed.
		if (type == 3) {
			new TipDialog(context, message).show();
		} else if (type == 2) {
			try {
				JSONObject json = new JSONObject(message);
				String errorCode = json.getString("code");
				String errorInfo = json.getString("info");
				if (errorCode.equals("10000")) {
					dismiss();
					SdkImpl.getInstance().onAttachContext(context);
				} else {
					new TipDialog(context, errorInfo).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Only onError and onGuestSuccess do anything in this dialog; the other callbacks are left
	 * empty.
	 */
	@Override
	public void onSuccess(Bundle result) {

	}

	@Override
	public void onRegisterSuccess(Bundle result) {

	}

	@Override
	public void onGuestSuccess(Bundle result) {

		// Order: close this dialog, show the info tip, save the account, then open the login
		// dialog.
		dismiss();
		TipDialog tipDailog = new TipDialog(context,result.getString("info"));
		tipDailog.show();
		System.out.println("修改密码成功");
		// Saves the phone number without the area code as the account name, with the trimmed
		// confirmation password, the result's is_guest flag and the literal "7".
		ResourceUtil.saveAccount(context,GlobalState.errorCode, phone, MessageUtils.getTrimmedText(confirmPasswordInput),
				result.getBoolean("is_guest"),"7");
		AccountLoginDialog accountLoginDialog=null;
		// Opens a fresh AccountLoginDialog with the same collaborators; a touch outside it does
		// not cancel it.
		accountLoginDialog=new AccountLoginDialog(context, loginCallback, loginInfo, sdkClient);
		if (!accountLoginDialog.isShowing()) {
			accountLoginDialog.show();
			accountLoginDialog.setCanceledOnTouchOutside(false);
		}

	}

	@Override
	public void onBindSuccess(Bundle result) {
		
	}
	
}
