/*
 * Next button of the phone step. It checks that the number is present, then that the code is
 * present, then that the area code and number pass ResourceUtil.isPhoneNumber, and shows the first
 * failing tip. If all pass, it asks the presenter to verify the trimmed number and code with type
 * "1". Unlike the email step, the code is checked before the format.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class SubmitPhoneResetClickListener implements View.OnClickListener {
   public final ForgotPasswordPhoneDialog host;

   public SubmitPhoneResetClickListener(ForgotPasswordPhoneDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      if (MessageUtils.getTextLength(this.host.phoneInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_account_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (MessageUtils.getTextLength(this.host.codeInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_verification_code_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (!ResourceUtil.isPhoneNumber(this.host.areaCodeView.getText().toString().trim() + this.host.phoneInput.getText().toString())) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_account_error", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else {
         // Same area-code parsing as SubmitPhoneCodeClickListener: text after the first "+", and
         // text with no "+" throws ArrayIndexOutOfBoundsException.
         String areaCode = this.host.areaCodeView.getText().toString().trim().split("\\+")[1];
         this.host.presenter.verifyResetCode("1", MessageUtils.getTrimmedText(this.host.phoneInput), MessageUtils.getTrimmedText(this.host.codeInput), areaCode, this.host.loginInfo, this.host.sdkClient);
      }
   }
}
