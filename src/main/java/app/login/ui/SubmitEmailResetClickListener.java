/*
 * Next button of the email step. It checks, in order, that the email is present, that
 * ResourceUtil.isEmail accepts it, and that the code is present, and shows the first failing tip.
 * If all pass, it asks the presenter to verify the trimmed email and code. Moving on to the reset
 * step happens in the host's onRegisterSuccess, not here.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class SubmitEmailResetClickListener implements View.OnClickListener {
   public final ForgotPasswordEmailDialog host;

   public SubmitEmailResetClickListener(ForgotPasswordEmailDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      if (MessageUtils.getTextLength(this.host.emailInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_account_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (!ResourceUtil.isEmail(this.host.emailInput.getText().toString())) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_account_error", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (MessageUtils.getTextLength(this.host.codeInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_verification_code_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else {
         // Uses the same type "1" and empty area code as the send-code request.
         this.host.presenter.verifyResetCode("1", MessageUtils.getTrimmedText(this.host.emailInput), MessageUtils.getTrimmedText(this.host.codeInput), "", this.host.loginInfo, this.host.sdkClient);
      }
   }
}
