package app.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.dialog.popup.AreaCodePopup;
import app.sdk.callback.Dispatcher;
import app.support.AreaCodes;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;

/**
 * Phone binding dialog: the twin of BindEmailDialog, with an area-code popup and a 60-second resend
 * countdown on the verification-code button.
 */
public class BindPhoneDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> implements AuthCallback {
    public ImageView backIcon;
    public TextView titleText;
    public TextView getCodeText;
    public TextView areaCodeView;
    public LinearLayout phoneLayout;
    public CheckBox areaCodeCheckBox;
    public AreaCodePopup areaCodePopup;
    public EditText phoneEdit;
    public EditText verificationEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public Button submitButton;
    public Context context;
    public SdkConfig request;
    public ApiClient uploader;
    public ResetPasswordApi presenter;

    public BindPhoneDialog(Context context, Dispatcher sessionListener, SdkConfig request, ApiClient uploader) {
        super(context);
        this.context = context;
        this.request = request;
        this.uploader = uploader;
    }

    public int countdownSeconds = 0;

    /**
     * Message 1 starts a countdown at 60 and message 2 is one tick, as in BindEmailDialog.
     */
    public Handler countdownHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                countdownSeconds = 60;
                removeMessages(1);
            } else if (--countdownSeconds == 0) {
                getCodeText.setText(ResourceUtil.getResourceId("myhw_sdk_string_get_verification", "string", context.getPackageName(), context));
                getCodeText.setEnabled(true);
                getCodeText.setTextColor(context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_white", "color", context.getPackageName(), context)));
                removeMessages(2);
                return;
            }
            getCodeText.setText(context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip1", "string", context.getPackageName(), context)) +
                    countdownSeconds +
                    context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip2", "string", context.getPackageName(), context)));
            getCodeText.setEnabled(false);
            ColorStateList color = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_grey", "color", context.getPackageName(), context));
            getCodeText.setTextColor(color);
            sendEmptyMessageDelayed(2, 1000);
        }
    };

    @Override
    public void onError(int type, String info) {
        // Type 3 shows info as-is. Type 2 is the server's JSON, where "10000" means the login
        // expired.
        if (type == 3) {
            new TipDialog(context, info).show();
        } else if (type == 2) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.getString("code").equals("10000")) {
                    dismiss();
                    SdkImpl.getInstance().onAttachContext(context);
                } else {
                    new TipDialog(context, jsonObject.getString("info")).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(Bundle dataBundle) {
    }

    @Override
    public void onRegisterSuccess(Bundle dataBundle) {
    }

    @Override
    public void onGuestSuccess(Bundle dataBundle) {
    }

    @Override
    public void onBindSuccess(Bundle dataBundle) {
    }

    @Override
    public ReferenceHolder<AuthCallback> createPresenter() {
        this.presenter = new ResetPasswordApi(this);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_binding_phone", "layout", context.getPackageName(), context));

        titleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding_phone", "string", context.getPackageName(), context));
        phoneLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId("ll_phone", "id", context.getPackageName(), context));
        areaCodeView = (TextView) findViewById(ResourceUtil.getResourceId("tv_phone_area_code", "id", context.getPackageName(), context));
        areaCodeCheckBox = (CheckBox) findViewById(ResourceUtil.getResourceId("cb_areaCodeList", "id", context.getPackageName(), context));
        phoneEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_phone", "id", context.getPackageName(), context));
        verificationEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_verification_code", "id", context.getPackageName(), context));
        getCodeText = (TextView) findViewById(ResourceUtil.getResourceId("tv_get_verification_code", "id", context.getPackageName(), context));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_new_password", "id", context.getPackageName(), context));
        confirmPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_confirm_password", "id", context.getPackageName(), context));
        submitButton = (Button) findViewById(ResourceUtil.getResourceId("btn_submit", "id", context.getPackageName(), context));
        backIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));

        submitButton.setOnClickListener(new BindPhoneListener(this));
        getCodeText.setOnClickListener(new SendVerifyCodeListener(this));
        areaCodeCheckBox.setOnCheckedChangeListener(new AccountDropdownListener(this));
        backIcon.setOnClickListener(new CancelClickListener2(this));
    }

    @Override
    public void show() {
        // The first show runs onCreate, so the views exist below.
        super.show();
        // The popup lists "Name+code" entries; the first one is the default.
        List<String> areaCodes = AreaCodes.loadCodes(context);
        areaCodePopup = new AreaCodePopup(context, areaCodes);
        areaCodeView.setText(MessageUtils.newBuilderFrom("+").append(areaCodes.get(0).split("\\+")[1]).toString());
        areaCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecking lets the next check open the popup again.
                areaCodeCheckBox.setChecked(false);
            }
        });
        areaCodePopup.listener = new AreaCodePopup.AreaCodeCallback() {
            @Override
            public void onAreaCodeSelected(String areaCode) {
                areaCodeView.setText(MessageUtils.newBuilderFrom("+").append(areaCode.split("\\+")[1]).toString());
            }

            @Override
            public void onCancel() {
                areaCodeView.setText("");
            }
        };
    }
}
