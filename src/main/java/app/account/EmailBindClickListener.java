/*
 * Submit handler for the email-binding form. It checks the inputs in a fixed order and stops at
 * the first failure, showing one tip. When every check passes, it sends a bind request through the
 * dialog's API client. The server's JSON reply then decides the outcome: the account is saved
 * locally and SDK initialisation is reported complete, the SDK is re-attached to the context, or
 * the server's message is shown.
 */
package app.account;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtil;
import ads.logutil.MessageUtils;
import sdk.BaseSdk;
import sdk.SdkImpl;
import app.support.GlobalState;
import app.callback.ResultCallback;
import app.tip.TipDialog;

/**
 * 确认事件
 */
public class EmailBindClickListener implements View.OnClickListener {
    public final BindEmailDialog dialog;

    public EmailBindClickListener(BindEmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Empty-field checks run in order: email, code, new password, confirm password. Both
        // password fields share the same "not null" message.
        if (MessageUtils.getTextLength(dialog.emailEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_email_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else if (MessageUtils.getTextLength(dialog.codeEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_verification_code_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else if (MessageUtils.getTextLength(dialog.newPasswordEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_password_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else if (MessageUtils.getTextLength(dialog.confirmPasswordEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_password_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            // Both sides are trimmed before comparing, so " abc " and "abc" count as a match. A
            // mismatch is checked before the email format.
            if (!MessageUtils.getTrimmedText(dialog.newPasswordEdit).equals(dialog.confirmPasswordEdit.getText().toString().trim())) {
                new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_password_inconformity", "string", dialog.context.getPackageName(), dialog.context)).show();
                return;
            }
            if (!ResourceUtil.isValidEmail(dialog.emailEdit.getText().toString())){
                new TipDialog(dialog.context,ResourceUtil.getResId("myhw_sdk_string_account_error", "string", dialog.context.getPackageName(), dialog.context)).show();
                return;
            }
            // Bind type "4" is also the type stored by saveAccount below. Only the trimmed confirm
            // password is sent, and it goes through ResourceUtil.encryptPassword first. The email
            // and code are sent trimmed.
            dialog.apiClient.bindAccount(dialog.sdkConfig, "4",
                    "", ResourceUtil.encryptPassword(dialog.confirmPasswordEdit.getText().toString().trim()),
                    MessageUtils.getTrimmedText(dialog.emailEdit), "",
                    MessageUtils.getTrimmedText(dialog.codeEdit), "", "", "", "",
                    "", new ResultCallback() {
                @Override
                public void onSuccess(String resultData) throws IOException {
                    JSONObject json = null;
                    try {
                        // getBoolean and getString throw JSONException when "status" or "info" is
                        // missing, which skips to the catch; there the exception is only printed
                        // and no tip is shown.
                        json = new JSONObject(resultData);
                        boolean status = json.getBoolean("status");
                        String info = json.getString("info");
                        if (status) {
                            // The locally saved account holds the trimmed email and the plain
                            // trimmed confirm password, not the encrypted form that was sent.
                            ResourceUtil.saveAccount(dialog.context, GlobalState.errorCode,
                                    dialog.emailEdit.getText().toString().trim(),
                                    dialog.confirmPasswordEdit.getText().toString().trim(), false, "4");
                            BaseSdk.logDebug("绑定邮箱账号成功");
                            new TipDialog(dialog.context, info).show();
                            dialog.dismiss();
                            // Initialisation is reported complete only after the dialog is
                            // dismissed, matching the cancel path.
                            SdkImpl.getInstance().onInitComplete();
                        } else {
                            // Code "10000" dismisses the dialog and re-attaches the SDK to the
                            // context instead of showing the server message. A reply without
                            // "code" throws here and ends in the catch.
                            if (json.getString("code").equals("10000")) {
                                dialog.dismiss();
                                SdkImpl.getInstance().onAttachContext(dialog.context);
                            } else {
                                new TipDialog(dialog.context, info).show();
                            }
                            BaseSdk.logDebug("绑定邮箱账号失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, IOException e) {
                    BaseSdk.logDebug("绑定邮箱账号失败");
                    new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_binding_fail", "string", dialog.context.getPackageName(), dialog.context)).show();
                }
            }, true);
        }
    }
}
