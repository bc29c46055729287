/*
 * Phone-number step of password recovery: the user picks an area code from a popup, types a phone
 * number and a verification code, and moves on. show() builds the area-code popup and fills the
 * code label. onCreate hands clicks to listeners that read this dialog's public fields. Results
 * come back through the AuthCallback methods: onSuccess starts a 60-second countdown on
 * countdownHandler, onRegisterSuccess opens ResetPasswordPhoneDialog, and onError shows tips.
 * dismiss() drops every pending countdown tick.
 */
package app.login.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.dialog.popup.AreaCodePopup;
import app.sdk.ApiUrls;
import app.sdk.callback.Dispatcher;
import app.support.AreaCodes;
import app.support.SdkConfig;
import app.tip.TipDialog;
import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;
import app.util.ResourceUtil;

/***
 * 手机号忘记密码
 */
public class ForgotPasswordPhoneDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> 
		implements AuthCallback {
	public Context context;
	public TextView titleView;
	public Dispatcher loginCallback;
	public Button emailButton;
	public LinearLayout phoneLayout;
	public TextView areaCodeView;
	public Button nextButton;
	/**
	 * Set by createPresenter; the click listeners reach the reset API through this field.
	 */
	public ResetPasswordApi presenter;
	public TextView getCodeView;
	public ImageView backView;
	public EditText codeInput;
	public EditText phoneInput;
	public SdkConfig loginInfo;
	public ApiClient sdkClient;

	// 获取手机验证码倒计时：
	public int countdown = 0;
	public CheckBox areaCodeCheckBox;
	/**
	 * Created in show() after super.show(), and rebuilt on every show, so it exists by the time
	 * the user can check the area-code box.
	 */
	public AreaCodePopup areaCodePopup;
	/**
	 * Static, so all instances share it; each show() replaces it with a fresh list from
	 * AreaCodes.loadCodes.
	 */
	public static List<String> areaCodes;

	// 倒计时Handler
	public Handler countdownHandler = new Handler(){
		// The Handler is bound to the Looper of the thread that constructs the dialog. Message 1
		// starts a 60-second countdown on the get-code view. Each message 2 subtracts one and
		// reposts itself after 1000 ms until the count reaches 0 or the dialog is dismissed. For
		// example, 60, 59 … 1, 0 takes about 60 s, and then the view is enabled again in white text.
		@Override
		public void dispatchMessage(Message msg) {
			// what 1 starts or restarts the countdown, what 2 is one tick, and any other value is
			// ignored.
			switch (msg.what) {
			case 1:
				// 被调用
				countdown = 60;
				String termTip1 = context.getString(
						ResourceUtil.getIdentifier("myhw_sdk_string_verification_time_tip1", "string", context.getPackageName(), context));
				String termTip2 = context.getString(
						ResourceUtil.getIdentifier("myhw_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
				// The label is tip1 + seconds + tip2, so the first frame shows the number 60
				// between the two strings.
				String totalTerm = termTip1 + countdown + termTip2;
				getCodeView.setText(totalTerm);
				getCodeView.setEnabled(false);
				int colorId = ResourceUtil.getIdentifier("myhw_sdk_color_grey", "color", context.getPackageName(), context);
				ColorStateList colorStateList = context.getResources()
						.getColorStateList(colorId);
				getCodeView.setTextColor(colorStateList);
				// 再发一个2号，过1000毫秒,继续对countdown -1，然后发送2号

				Message messageAgain = new Message();
				messageAgain.what = 2;
				// Drops any other queued start messages before scheduling the first tick 1000 ms
				// later.
				removeMessages(1);
				countdownHandler.sendMessageDelayed(messageAgain, 1000);

				break;
			case 2:
				// Decrement comes first, so the first tick after a start shows 59.
				--countdown;
				// At 0 the label goes back to the get-code text and the view can be clicked again.
				// No tick is posted, which ends the chain.
				if (countdown == 0) {
					getCodeView.setText(ResourceUtil.getIdentifier("myhw_sdk_string_get_verification","string",
							context.getPackageName(),context));
					getCodeView.setEnabled(true);
					// colorId now holds a resolved colour value, not a resource id, because
					// setTextColor(int) takes a colour.
					colorId = context.getResources().getColor(
							ResourceUtil.getIdentifier("myhw_sdk_color_white", "color", context.getPackageName(), context));
					getCodeView.setTextColor(colorId);
					// 移除则表示正常情况之下不能收到该Handler的消息了。
					countdownHandler.removeMessages(2);

				} else {
					String tip1 = context
							.getString(ResourceUtil.getIdentifier("myhw_sdk_string_verification_time_tip1", "string",
									context.getPackageName(), context));
					int remaining = countdown;
					String tip2 = context
							.getString(ResourceUtil.getIdentifier("myhw_sdk_string_verification_time_tip2", "string",
									context.getPackageName(), context));
					String total = tip1 + remaining + tip2;
					getCodeView.setText(total);
					getCodeView.setEnabled(false);
					colorId = ResourceUtil.getIdentifier("myhw_sdk_color_grey", "color", context.getPackageName(), context);
					colorStateList = context.getResources()
							.getColorStateList(colorId);
					getCodeView.setTextColor(colorStateList);
					// 再发，过1000毫秒
					Message anotherMsg = new Message();
					anotherMsg.what = 2;
					// Each tick posts the next one. The chain runs only while the count is above
					// 0, or until dismiss() clears the queue.
					countdownHandler.sendMessageDelayed(anotherMsg, 1000);
				}
			}
		}
	};

	@Override
	public ReferenceHolder<AuthCallback> createPresenter() {
		// Builds a ResetPasswordApi that is given this dialog as its AuthCallback, and keeps it in
		// presenter for the listeners.
		presenter = new ResetPasswordApi(this);
		return presenter;
	}

	// A dismissed dialog is not shown again; its queued countdown ticks are dropped with it.
	@Override
	public void dismiss() {
		super.dismiss();
		// Passing null removes every pending message and callback, including a tick posted less
		// than a second earlier.
		countdownHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Only stores the collaborators. The view fields stay null until onCreate runs on the first
	 * show.
	 */
	public ForgotPasswordPhoneDialog(Context context, Dispatcher loginCallback, SdkConfig loginInfo, ApiClient sdkClient) {
		super(context);
		this.context = context;
		this.loginCallback = loginCallback;
		this.loginInfo = loginInfo;
		this.sdkClient = sdkClient;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme, layout and view ids are looked up by name through ResourceUtil.getIdentifier
		// in the context's package, not through generated constants.
		this.getContext().setTheme(ResourceUtil.getIdentifier("myhw_sdk_style_floatViewDialog", "style", 
				context.getPackageName(), context));
		setContentView(ResourceUtil.getIdentifier("myhw_dialog_forgot_password_phone", "layout", context.getPackageName(), context));
		this.titleView = (TextView) findViewById(ResourceUtil.getIdentifier("tv_title", "id", context.getPackageName(), context));
		this.titleView.setText(ResourceUtil.getIdentifier("myhw_sdk_string_forgot_password", "string", 
				context.getPackageName(), context));
		this.emailButton = (Button) findViewById(ResourceUtil.getIdentifier("btn_email", "id", context.getPackageName(), context));
		this.phoneLayout = (LinearLayout) findViewById(ResourceUtil.getIdentifier("ll_phone", "id", 
				context.getPackageName(), context));
		this.areaCodeView = (TextView) findViewById(ResourceUtil.getIdentifier("tv_phone_area_code", "id", 
				context.getPackageName(), context));
		this.phoneInput = (EditText) findViewById(ResourceUtil.getIdentifier("et_phone", "id", 
				context.getPackageName(), context));
		this.codeInput = (EditText) findViewById(ResourceUtil.getIdentifier("et_verification_code", "id", 
				context.getPackageName(), context));
		this.getCodeView = (TextView) findViewById(ResourceUtil.getIdentifier("tv_get_verification_code", "id", 
				context.getPackageName(), context));
		this.nextButton = (Button) findViewById(ResourceUtil.getIdentifier("btn_next", "id", context.getPackageName(), context));
		this.backView = (ImageView) findViewById(ResourceUtil.getIdentifier("iv_back", "id", context.getPackageName(), context));
		
		this.areaCodeCheckBox = (CheckBox) findViewById(ResourceUtil.getIdentifier("cb_areaCodeList", "id", context.getPackageName(), context));
		
		// The listeners are attached after every view lookup because, when clicked, they read this
		// dialog's public view fields.
		emailButton.setOnClickListener(new BackToEmailDialogListener(this));
		nextButton.setOnClickListener(new SubmitPhoneResetClickListener(this));
		getCodeView.setOnClickListener(new SubmitPhoneCodeClickListener(this));

		areaCodeCheckBox.setOnCheckedChangeListener(new AreaCodeCheckListener(this));
		backView.setOnClickListener(new ForgotPasswordPhoneBackListener(this));
	}
	
	@Override
	public void show() {
		// super.show() runs first because it triggers onCreate on the first show, and onCreate
		// fills areaCodeView and areaCodeCheckBox, which are used below.
		super.show();
		areaCodes = AreaCodes.loadCodes(context);
		areaCodePopup = new AreaCodePopup(context,areaCodes);
		
		areaCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Reads the isFullscreen property each time the popup closes, with "0" as the
				// default when it is missing.
				Properties noTitleValue = ResourceUtil.loadProperties(context,ApiUrls.configName);
				String value = noTitleValue.getProperty("isFullscreen", "0");
				// With "0" the window gets FLAG_FULLSCREEN and, on API 14 and above, the decor
				// view also gets flags that hide the status and navigation bars. Any other value
				// sets only FLAG_FULLSCREEN.
				if("0".equals(value)){
					
					// 隐藏 标题
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					if (Build.VERSION.SDK_INT >= 14)
					{
						int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_FULLSCREEN |
								View.SYSTEM_UI_FLAG_IMMERSIVE;
						getWindow().getDecorView().setSystemUiVisibility(uiOptions);
					}
				} else {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				// Unchecking lets the next tap check the box again and fire AreaCodeCheckListener,
				// which only reacts to a check.
				areaCodeCheckBox.setChecked(false);
			}
		});
		
		// The label starts with the first entry's code. The entry is split on every '+' and the
		// second piece gets a '+' in front, so "abc+44" gives "+44". With no entries the label
		// stays blank.
		if(areaCodes != null && areaCodes.size() > 0){
			String[] splits = areaCodes.get(0).split("\\+");
	    	String code = MessageUtils.newBuilderFrom("+").append(splits[1]).toString();
	    	areaCodeView.setText(code);
		}else{
			areaCodeView.setText("");
		}
		
		areaCodePopup.listener = new AreaCodePopup.AreaCodeCallback() {

			@Override
			public void onAreaCodeSelected(String msg) {
				// Same split as above, applied to the picked entry. Cancelling the popup blanks
				// the label instead.
				String[] splits = msg.split("\\+");
		    	String code = MessageUtils.newBuilderFrom("+").append(splits[1]).toString();
		    	areaCodeView.setText(code);
			}

			@Override
			public void onCancel() {
				areaCodeView.setText("");
			}
		};
		
		
	}

	@Override
	public void onError(int type, String message) {
		// type 3 carries a plain message, shown as a tip. type 2 carries JSON with code and info.
		// Any other type is ignored.
		if (type == 3) {
			new TipDialog(context, message).show();
		} else if (type == 2) {
			try {
				JSONObject json = new JSONObject(message);
				String errorCode = json.getString("code");
				String errorInfo = json.getString("info");
				// Code "10000" closes this dialog and passes the context to
				// SdkImpl.getInstance().onAttachContext instead of showing info.
				if (errorCode.equals("10000")) {
					dismiss();
					SdkImpl.getInstance().onAttachContext(context);
				} else {
					new TipDialog(context, errorInfo).show();
				}
			} catch (JSONException e) {
				// Invalid JSON, or a body without code or info, is only printed, and no tip
				// appears.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onSuccess(Bundle result) {
		// 倒计时
		countdownHandler.sendEmptyMessage(1);
	}

	@Override
	public void onRegisterSuccess(Bundle result) {
		// dismiss() also stops any running countdown.
		dismiss();
		String areaCodeText = areaCodeView.getText().toString().trim();
		// The label holds text like "+44". Splitting on '+' gives an empty first piece and "44" as
		// the second, so only the digits go on.
		String areaCode = areaCodeText.split("\\+")[1];
		ResetPasswordPhoneDialog resetPasswordPhoneDialog=null;
		// The phone number and code are read trimmed and passed with the area code to the next
		// dialog, whose listener sends them with the new password.
		resetPasswordPhoneDialog=new ResetPasswordPhoneDialog(MessageUtils.getTrimmedText(phoneInput), areaCode, MessageUtils.getTrimmedText(codeInput),
				context, loginCallback, loginInfo, sdkClient );
		if (!resetPasswordPhoneDialog.isShowing()) {
			resetPasswordPhoneDialog.show();
			resetPasswordPhoneDialog.setCanceledOnTouchOutside(false);
		}

	}

	/**
	 * Not used by this step; left empty, like onBindSuccess.
	 */
	@Override
	public void onGuestSuccess(Bundle result) {
		
	}

	@Override
	public void onBindSuccess(Bundle result) {
		
	}
	
}
