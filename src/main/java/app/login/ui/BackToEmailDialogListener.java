package app.login.ui;

import android.view.View;

public class BackToEmailDialogListener implements View.OnClickListener {
   public final ForgotPasswordPhoneDialog host;

   public BackToEmailDialogListener(ForgotPasswordPhoneDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      // Closes the phone step and opens the email step with the same loginCallback, loginInfo and
      // sdkClient.
      this.host.dismiss();
      ForgotPasswordEmailDialog emailDialog = new ForgotPasswordEmailDialog(this.host.context, this.host.loginCallback, this.host.loginInfo, this.host.sdkClient);
      if (!emailDialog.isShowing()) {
         emailDialog.show();
         emailDialog.setCanceledOnTouchOutside(false);
      }
   }
}
