/*
 * Shows a form to bind an email address, with a verification-code countdown driven by a Handler. A
 * what=1 message starts a 60-second countdown on the get-code text. Each what=2 message, sent one
 * second after the last, lowers the counter and refreshes the text until it reaches zero and
 * re-enables the text. dismiss clears all pending countdown messages. Errors arrive through
 * onError, either as plain text (type 3) or as a JSON body (type 2). The JSON code "10000" closes
 * the dialog and calls SdkImpl.onAttachContext; any other code shows its info in a TipDialog.
 */
package app.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import account.reset.ReferenceHolder;
import account.reset.ResetPasswordApi;
import app.callback.ApiClient;
import app.dialog.BaseDialog;
import app.sdk.callback.Dispatcher;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import net.melsatia.AuthCallback;
import sdk.SdkImpl;

/**
 * The other success callbacks are empty, so success handling is left to other code.
 */
public class BindEmailDialog extends BaseDialog<AuthCallback, ReferenceHolder<AuthCallback>> implements AuthCallback {
    public ImageView backIcon;
    public TextView titleText;
    public TextView getCodeText;
    public EditText emailEdit;
    public EditText codeEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public Button submitButton;
    public Context context;
    public SdkConfig sdkConfig;
    public ApiClient apiClient;
    public ResetPasswordApi presenter;


    /**
     * sessionListener is accepted but not stored; only the context, config and client are kept.
     */
    public BindEmailDialog(Context context, Dispatcher sessionListener, SdkConfig sdkConfig, ApiClient apiClient) {
        super(context);
        this.context = context;
        this.sdkConfig = sdkConfig;
        this.apiClient = apiClient;
    }

    //添加计时的handler
    public int countdownSeconds = 0;

    /**
     * The no-argument Handler binds to the looper of the thread building the dialog, so the dialog
     * has to be built on the main thread for these view updates to be allowed.
     */
    public Handler countdownHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Restarting always resets the counter to 60, even if a countdown is already
                    // running.
                    countdownSeconds = 60;
                    String getCodeText0 = context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip1", "string", context.getPackageName(), context)) +
                            countdownSeconds +
                            context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
                    getCodeText.setText(getCodeText0);
                    getCodeText.setEnabled(false);
                    ColorStateList color1 = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_grey", "color", context.getPackageName(), context));
                    getCodeText.setTextColor(color1);

                    Message message1 = new Message();
                    message1.what = 2;
                    // Pending start messages are dropped, so repeated starts do not queue extra
                    // resets.
                    countdownHandler.removeMessages(1);
                    countdownHandler.sendMessageDelayed(message1, 1000);
                    break;
                case 2:
                    countdownSeconds--;
                    // The counter goes 60, 59 and so on, one step per second. About 60 seconds
                    // after the start it reaches 0, and the text goes back to the get-code string
                    // in white.
                    if (countdownSeconds == 0) {
                        getCodeText.setText(ResourceUtil.getResourceId("myhw_sdk_string_get_verification", "string", context.getPackageName(), context));
                        getCodeText.setEnabled(true);
                        getCodeText.setTextColor(context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_white", "color", context.getPackageName(), context)));
                        // No new message is sent in this branch, so the chain of what=2 messages
                        // ends here.
                        countdownHandler.removeMessages(2);
                    } else {
                        String getCodeText1 = context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip1", "string", context.getPackageName(), context)) +
                                countdownSeconds +
                                context.getString(ResourceUtil.getResourceId("myhw_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
                        getCodeText.setText(getCodeText1);
                        getCodeText.setEnabled(false);
                        ColorStateList color2 = context.getResources().getColorStateList(ResourceUtil.getResourceId("myhw_sdk_color_grey", "color", context.getPackageName(), context));
                        getCodeText.setTextColor(color2);

                        Message message2 = new Message();
                        message2.what = 2;
                        // Each tick schedules exactly one follow-up, so only one what=2 message is
                        // pending at a time while the counter is above zero.
                        countdownHandler.sendMessageDelayed(message2, 1000);
                    }

                    break;
            }

        }
    };

    /** The countdown ends with the dialog, so no tick holds it after a dismiss. */
    @Override
    public void dismiss() {
        super.dismiss();
        // A null token removes every pending message and callback for this handler, stopping any
        // countdown in progress.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(int type, String info) {
        // Types other than 2 and 3 are ignored.
        switch (type) {
            case 3:
                new TipDialog(context, info).show();
                break;

            case 2:
                try {

                    // The info must be JSON with string keys "code" and "info". If either is
                    // missing, the exception is only printed and the user sees nothing.
                    JSONObject jsonObject = new JSONObject(info);
                    String errorCode = jsonObject.getString("code");
                    String statusInfo = jsonObject.getString("info");
                    // Code "10000" closes this form and hands the context to SdkImpl instead of
                    // showing a message.
                    if (errorCode.equals("10000")) {
                        dismiss();
                        SdkImpl.getInstance().onAttachContext(context);
                    } else {
                        new TipDialog(context, statusInfo).show();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
                break;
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
    public ReferenceHolder<AuthCallback> createPresenter() {

        // Each call creates a new ResetPasswordApi bound to this dialog and stores it, replacing
        // any earlier one.
        this.presenter = new ResetPasswordApi(this);

        return presenter;
    }

    @Override
    public void onBindSuccess(Bundle dataBundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getResourceId("myhw_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(ResourceUtil.getResourceId("myhw_dialog_binding_email", "layout", context.getPackageName(), context));

        titleText = (TextView) findViewById(ResourceUtil.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleText.setText(ResourceUtil.getResourceId("myhw_sdk_string_binding_email", "string", context.getPackageName(), context));
        emailEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_email", "id", context.getPackageName(), context));
        codeEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_verification_code", "id", context.getPackageName(), context));
        getCodeText = (TextView) findViewById(ResourceUtil.getResourceId("tv_get_verification_code", "id", context.getPackageName(), context));
        newPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_new_password", "id", context.getPackageName(), context));
        confirmPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId("et_confirm_password", "id", context.getPackageName(), context));
        submitButton = (Button) findViewById(ResourceUtil.getResourceId("btn_submit", "id", context.getPackageName(), context));
        backIcon = (ImageView) findViewById(ResourceUtil.getResourceId("iv_back", "id", context.getPackageName(), context));


        // Each listener is given this dialog, so it can read the public input fields and the
        // countdown handler.
        submitButton.setOnClickListener(new EmailBindClickListener(BindEmailDialog.this));
        getCodeText.setOnClickListener(new EmailCodeClickListener(BindEmailDialog.this));
        backIcon.setOnClickListener(new BindEmailCancelListener(BindEmailDialog.this));
    }
}
