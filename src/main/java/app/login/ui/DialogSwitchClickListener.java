package app.login.ui;

import android.view.View;

public class DialogSwitchClickListener implements View.OnClickListener {
   public final ForgotPasswordEmailDialog dialog;

   public DialogSwitchClickListener(ForgotPasswordEmailDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // The email step closes before the phone step opens. The same loginCallback, loginInfo and
      // sdkClient carry over into the new dialog.
      this.dialog.dismiss();
      ForgotPasswordPhoneDialog phoneDialog = new ForgotPasswordPhoneDialog(this.dialog.context, this.dialog.loginCallback, this.dialog.loginInfo, this.dialog.sdkClient);
      if (!phoneDialog.isShowing()) {
         phoneDialog.show();
         phoneDialog.setCanceledOnTouchOutside(false);
      }
   }
}
