/*
 * Get-code button of ForgotPasswordPhoneDialog. It needs a phone number, and
 * ResourceUtil.isPhoneNumber must accept the trimmed area-code text joined to the raw number, e.g.
 * "+44" and "7700" checked as "+447700". It then sends a type "1" code request with the trimmed
 * number and the area code without its plus sign.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import account.reset.ResetPasswordApi;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class SubmitPhoneCodeClickListener implements View.OnClickListener {
   public final ForgotPasswordPhoneDialog host;

   public SubmitPhoneCodeClickListener(ForgotPasswordPhoneDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      if (MessageUtils.getTextLength(this.host.phoneInput) == 0) {
         TipDialog emptyTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier(
               "myhw_sdk_string_account_not_null", "string", this.host.context.getPackageName(), this.host.context
            )
         );
         emptyTip.show();
      } else if (!ResourceUtil.isPhoneNumber(this.host.areaCodeView.getText().toString().trim() + this.host.phoneInput.getText().toString())) {
         TipDialog errorTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier("myhw_sdk_string_account_error", "string", this.host.context.getPackageName(), this.host.context)
         );
         errorTip.show();
      } else {
         // Splitting on a literal "+" and taking index 1 keeps the text after the first plus, e.g.
         // "+44" gives "44". Text with no "+" gives a one-element array and throws
         // ArrayIndexOutOfBoundsException.
         String areaCode = this.host.areaCodeView.getText().toString().trim().split("\\+")[1];
         ResetPasswordApi presenter = this.host.presenter;
         String type = "1";
         String phone = MessageUtils.getTrimmedText(this.host.phoneInput);
         presenter.sendVerifyCode(type, phone, areaCode, this.host.sdkClient, this.host.loginInfo);
      }
   }
}
