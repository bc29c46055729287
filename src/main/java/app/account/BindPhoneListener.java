/*
 * Validates the phone-binding form and, once every check passes, submits the bind request through
 * the dialog's uploader with an encrypted password. The checks run in a fixed order and stop at
 * the first failure, which shows a tip naming that field. The response callback parses JSON.
 * Success saves the account locally, closes the dialog and reports initialization complete. Server
 * code "10000" closes the dialog and re-attaches the context to the SDK, and any other failure
 * shows the server's info text.
 */
package app.account;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ResultCallback;
import app.support.GlobalState;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

public class BindPhoneListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public BindPhoneListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String s = dialog.areaCodeView.getText().toString();
        // An empty area code returns at once, so no other field is checked until one is chosen.
        if(s.length() == 0){
            new TipDialog(dialog.context,ResourceUtil.getResourceString("myhw_sdk_string_phone_area_code_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
            return;
        }
        // Only the first empty or invalid field is reported per click: an empty phone together
        // with an empty verification code shows just the phone tip. Both password fields share one
        // "not null" tip. The passwords are compared after trimming. The phone check runs on the
        // trimmed area code joined to the untrimmed phone text.
        if (MessageUtils.getTextLength(dialog.phoneEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_phone_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if (MessageUtils.getTextLength(dialog.verificationEdit) == 0){
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_verification_code_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if(MessageUtils.getTextLength(dialog.newPasswordEdit) == 0){
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_password_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if(MessageUtils.getTextLength(dialog.confirmPasswordEdit) == 0){
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_password_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if(!MessageUtils.getTrimmedText(dialog.newPasswordEdit).equals(dialog.confirmPasswordEdit.getText().toString().trim())) {
            //两次密码不同
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_password_inconformity", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if(!ResourceUtil.isPhoneNumber(dialog.areaCodeView.getText().toString().trim() + dialog.phoneEdit.getText().toString())) {
            //手机号码格式检查
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_account_error", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            // The country is the text after the first '+'. For " +86 ", trim and split give ["",
            // "86"], so index 1 is "86". A code with no '+' splits into one element, and index 1
            // then throws ArrayIndexOutOfBoundsException.
            final String country = s.trim().split("\\+")[1];
            // The password sent is the confirm field, which at this point equals the trimmed new
            // password, passed through ResourceUtil.encryptPassword. The phone and the
            // verification code are sent trimmed. The final true is handed to bindAccount along
            // with the callback.
            dialog.uploader.bindAccount(dialog.request, "7", "",
                    ResourceUtil.encryptPassword(dialog.confirmPasswordEdit.getText().toString().trim()), MessageUtils.getTrimmedText(dialog.phoneEdit),country, MessageUtils.getTrimmedText(dialog.verificationEdit),
                    "", "", "",
                    "", "", new ResultCallback() {
                        @Override
                        public void onSuccess(String response) throws IOException {
                            try {
                                // getBoolean and getString throw JSONException for a missing
                                // status or info key. The catch only prints the stack trace, so no
                                // tip is shown in that case.
                                JSONObject jsonObject = new JSONObject(response);
                                boolean status = jsonObject.getBoolean("status");
                                String info = jsonObject.getString("info");
                                // On success the account is saved with GlobalState.errorCode, the
                                // trimmed phone text and the trimmed confirm-password text. The
                                // server's info is then shown, the dialog is dismissed and
                                // initialization is reported complete.
                                if (status) {
                                    // 保存账号
                                    ResourceUtil.saveAccount(dialog.context,GlobalState.errorCode, dialog.phoneEdit.getText().toString().trim() , dialog.confirmPasswordEdit.getText().toString().trim(),false,"7");
                                    BaseSdk.logDebug("绑定手机账号成功");
                                    new TipDialog(dialog.context,info).show();
                                    dialog.dismiss();
                                    SdkImpl.getInstance().onInitComplete();
                                }else {
                                    String code = jsonObject.getString("code");
                                    BaseSdk.logDebug("绑定手机账号失败");
                                    // Code "10000" closes this dialog and passes its context to
                                    // the SDK's attach call instead of showing a tip. Any other
                                    // code shows the server's info.
                                    if(code.equals("10000")){
                                        dialog.dismiss();
                                        SdkImpl.getInstance().onAttachContext(dialog.context);
                                    }else {
                                        new TipDialog(dialog.context,info).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String response, IOException e) {
                            // A transport failure ignores both the response text and the exception
                            // and shows a fixed binding-failed tip.
                            BaseSdk.logDebug("绑定手机账号失败");
                            new TipDialog(dialog.context,ResourceUtil.getResourceString("myhw_sdk_string_binding_fail", "string", dialog.context.getPackageName(), dialog.context)).show();
                        }
                    },true);
        }
    }
}
