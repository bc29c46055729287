/*
 * Checks the new-password and confirm fields of ResetPasswordEmailDialog and, when both are
 * non-empty and match after trimming, asks its presenter to reset the password with the host's
 * email and verification code. Each failed check shows one TipDialog and stops there.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class ResetPasswordClickListener implements View.OnClickListener {
   public final ResetPasswordEmailDialog host;

   public ResetPasswordClickListener(ResetPasswordEmailDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      // Both empty-field cases show the same password_not_null tip; the new-password field is
      // checked first.
      if (MessageUtils.getTextLength(this.host.newPasswordInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_password_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (MessageUtils.getTextLength(this.host.confirmPasswordInput) == 0) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_password_not_null", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else if (!MessageUtils.getTrimmedText(this.host.newPasswordInput).equals(this.host.confirmPasswordInput.getText().toString().trim())) {
         new TipDialog(this.host.context, ResourceUtil.getIdentifier("myhw_sdk_string_password_inconformity", "string", this.host.context.getPackageName(), this.host.context)).show();
      } else {
         // The fields are compared after trimming, so "abc " and "abc" match, and the trimmed
         // confirm text is the password sent. Type "1" and an empty fourth argument are passed as
         // they stand.
         this.host.presenter.resetPassword("1", MessageUtils.getTrimmedText(this.host.confirmPasswordInput), this.host.email, "", this.host.verificationCode, this.host.loginInfo, this.host.sdkClient);
      }
   }
}
