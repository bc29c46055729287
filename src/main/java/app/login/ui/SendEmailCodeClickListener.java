/*
 * Get-code button of ForgotPasswordEmailDialog. An empty email, or one that ResourceUtil.isEmail
 * rejects, shows a tip. Otherwise the presenter is asked to send a type "1" verification code to
 * the trimmed email with an empty area code. The resend countdown starts only when the host's
 * onSuccess runs, not here.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import account.reset.ResetPasswordApi;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class SendEmailCodeClickListener implements View.OnClickListener {
   public final ForgotPasswordEmailDialog host;

   public SendEmailCodeClickListener(ForgotPasswordEmailDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      if (MessageUtils.getTextLength(this.host.emailInput) == 0) {
         TipDialog emptyTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier(
               "myhw_sdk_string_account_not_null", "string", this.host.context.getPackageName(), this.host.context
            )
         );
         emptyTip.show();
      } else if (!ResourceUtil.isEmail(this.host.emailInput.getText().toString())) {
         TipDialog errorTip = new TipDialog(
            this.host.context,
            ResourceUtil.getIdentifier("myhw_sdk_string_account_error", "string", this.host.context.getPackageName(), this.host.context)
         );
         errorTip.show();
      } else {
         ResetPasswordApi presenter = this.host.presenter;
         String type = "1";
         // isEmail was given the raw text; this trimmed copy is what is sent.
         String email = MessageUtils.getTrimmedText(this.host.emailInput);
         // Email requests leave the area code empty, while SubmitPhoneCodeClickListener fills it
         // from the area-code view.
         String areaCode = "";
         presenter.sendVerifyCode(type, email, areaCode, this.host.sdkClient, this.host.loginInfo);
      }
   }
}
