/*
 * Requests a verification code for the phone-binding dialog. The phone field must be non-empty,
 * and the area code joined to the phone must pass ResourceUtil.isPhoneNumber; otherwise the tip
 * for the first failing check is shown. When both pass, it hands the trimmed phone and the country
 * to the presenter and sends message 1 to the dialog's countdown handler.
 */
package app.account;

import android.view.View;

import ads.logutil.MessageUtils;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class SendVerifyCodeListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public SendVerifyCodeListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (MessageUtils.getTextLength(dialog.phoneEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_account_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        }else if(!ResourceUtil.isPhoneNumber(dialog.areaCodeView.getText().toString().trim() + dialog.phoneEdit.getText().toString())) {
            //手机号码格式检查
            new TipDialog(dialog.context, ResourceUtil.getResourceString("myhw_sdk_string_account_error", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            String s = dialog.areaCodeView.getText().toString();
            // Takes the part after the first '+', so " +44" gives "44". A code without '+' throws
            // ArrayIndexOutOfBoundsException.
            final String country = s.trim().split("\\+")[1];
            dialog.presenter.sendVerifyCode("2", MessageUtils.getTrimmedText(dialog.phoneEdit),country , dialog.uploader, dialog.request);
            dialog.countdownHandler.sendEmptyMessage(1);
        }
    }
}
