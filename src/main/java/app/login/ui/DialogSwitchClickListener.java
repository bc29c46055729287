package app.login.ui;

import android.view.View;

public class DialogSwitchClickListener implements View.OnClickListener {
   public final ForgotPasswordEmailDialog dialog;

   public DialogSwitchClickListener(ForgotPasswordEmailDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // The email step closes before the phone step opens. The same callback, accountCallback and
      // popup carry over into the new dialog.
      this.dialog.dismiss();
      ForgotPasswordPhoneDialog phoneDialog = new ForgotPasswordPhoneDialog(this.dialog.context, this.dialog.callback, this.dialog.accountCallback, this.dialog.popup);
      if (!phoneDialog.isShowing()) {
         phoneDialog.show();
         phoneDialog.setCanceledOnTouchOutside(false);
      }
   }
}
