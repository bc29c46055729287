/*
 * Opens a PrivacyDialog with the login dialog's context and config in mode "2". Its confirm
 * callback does nothing, and the dialog cannot be closed by touching outside it.
 */
package app.login.ui;

import android.view.View;

import app.privacy.PrivacyCallback;
import app.privacy.PrivacyDialog;

public class OpenPrivacyDialogClick implements View.OnClickListener{
    public final AccountLoginDialog dialog;

    public OpenPrivacyDialogClick(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrivacyDialog dialogPrivacy = new PrivacyDialog(this.dialog.context2, new PrivacyCallback() {
            @Override
            public void onConfirm() {

            }
        }, this.dialog.loginConfig, "2");
        if (!dialogPrivacy.isShowing()) {
            dialogPrivacy.show();
            // Set after show, so the new dialog can be dismissed only through its own controls.
            dialogPrivacy.setCanceledOnTouchOutside(false);
        }
    }
}
