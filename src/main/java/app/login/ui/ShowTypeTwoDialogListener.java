/*
 * Opens a PrivacyDialog of type "2" for the login dialog's loginInfo, with an empty callback so
 * closing it triggers nothing here; a tap outside does not close it.
 */
package app.login.ui;

import android.view.View;

import app.privacy.PrivacyDialog;

public class ShowTypeTwoDialogListener implements View.OnClickListener {
   public final LoginDialog host;

   public ShowTypeTwoDialogListener(LoginDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      PrivacyDialog privacyDialog = new PrivacyDialog(this.host.context, () -> {
      }, this.host.loginInfo, "2");
      if (!privacyDialog.isShowing()) {
         privacyDialog.show();
         privacyDialog.setCanceledOnTouchOutside(false);
      }
   }
}
