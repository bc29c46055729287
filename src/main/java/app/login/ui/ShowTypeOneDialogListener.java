/*
 * Opens a PrivacyDialog of type "1" for the login dialog's loginInfo, with an empty callback so
 * closing it triggers nothing here; a tap outside does not close it.
 */
package app.login.ui;

import android.view.View;

import app.privacy.PrivacyDialog;

public class ShowTypeOneDialogListener implements View.OnClickListener {
   public final LoginDialog host;

   public ShowTypeOneDialogListener(LoginDialog host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      PrivacyDialog privacyDialog = new PrivacyDialog(this.host.context, () -> {
      }, this.host.loginInfo, "1");
      if (!privacyDialog.isShowing()) {
         privacyDialog.show();
         privacyDialog.setCanceledOnTouchOutside(false);
      }
   }
}
