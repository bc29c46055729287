package app.login.ui;

import android.view.View;

public class DismissAndOpenDialogListener implements View.OnClickListener {
   public final ForgotPasswordEmailDialog dialog;

   public DismissAndOpenDialogListener(ForgotPasswordEmailDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // Back from the email step rebuilds the account login dialog. It passes the same
      // loginCallback, loginInfo and sdkClient.
      this.dialog.dismiss();
      AccountLoginDialog loginDialog = new AccountLoginDialog(this.dialog.context, this.dialog.loginCallback, this.dialog.loginInfo, this.dialog.sdkClient);
      if (!loginDialog.isShowing()) {
         loginDialog.show();
         loginDialog.setCanceledOnTouchOutside(false);
      }
   }
}
