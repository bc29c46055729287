package app.login.ui;

import android.view.View;

public class BackToEmailDialogListener implements View.OnClickListener {
   public final ForgotPasswordPhoneDialog host;

   public BackToEmailDialogListener(ForgotPasswordPhoneDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      // Closes the phone step and opens the email step. config, session and account fill its
      // callback, accountCallback and popup slots, in that order.
      this.host.dismiss();
      ForgotPasswordEmailDialog emailDialog = new ForgotPasswordEmailDialog(this.host.context, this.host.config, this.host.session, this.host.account);
      if (!emailDialog.isShowing()) {
         emailDialog.show();
         emailDialog.setCanceledOnTouchOutside(false);
      }
   }
}
