/*
 * Send-code handler for the email-binding dialog. It checks that the email is present and well
 * formed, then asks the presenter to send a verification code. It also starts the dialog's
 * countdown.
 */
package app.account;

import android.view.View;

import app.util.ResourceUtil;
import ads.logutil.MessageUtils;
import app.tip.TipDialog;

/**
 * 发送验证码事件
 */
public class EmailCodeClickListener implements View.OnClickListener {
    public final BindEmailDialog dialog;

    public EmailCodeClickListener(BindEmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (MessageUtils.getTextLength(dialog.emailEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResId("myhw_sdk_string_email_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else if (!ResourceUtil.isValidEmail(dialog.emailEdit.getText().toString())) {
            new TipDialog(dialog.context,ResourceUtil.getResId("myhw_sdk_string_account_error", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            // Type "2" is passed with the trimmed email and an empty third argument.
            dialog.presenter.sendVerifyCode("2", MessageUtils.getTrimmedText(dialog.emailEdit), "", dialog.apiClient, dialog.sdkConfig);
            // Message 1 goes to the countdown handler right after the send request is issued,
            // without waiting for the send result.
            dialog.countdownHandler.sendEmptyMessage(1);
        }
    }
}
