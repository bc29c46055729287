/*
 * Back button of the reset step: dismisses the ResetPasswordEmailDialog and opens a new
 * ForgotPasswordEmailDialog built from the host's context, loginCallback, loginInfo and sdkClient,
 * so its email and code fields start empty again.
 */
package app.login.ui;

import android.view.View;

public class BackToForgotDialogListener implements View.OnClickListener {
   public final ResetPasswordEmailDialog host;

   public BackToForgotDialogListener(ResetPasswordEmailDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      this.host.dismiss();
      ForgotPasswordEmailDialog emailDialog = new ForgotPasswordEmailDialog(this.host.context, this.host.loginCallback, this.host.loginInfo, this.host.sdkClient);
      if (!emailDialog.isShowing()) {
         emailDialog.show();
         emailDialog.setCanceledOnTouchOutside(false);
      }
   }
}
