/*
 * Click handler that replaces the account login dialog with the forgot-password email dialog.
 */
package app.login.ui;

import android.view.View;

public class OpenForgotPasswordDialogClick implements View.OnClickListener{
    public final AccountLoginDialog dialog;

    public OpenForgotPasswordDialogClick(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the login dialog, then opens ForgotPasswordEmailDialog with the login dialog's
        // callback, config and platform.
        dialog.dismiss();
        ForgotPasswordEmailDialog dialogRecoverEmail = new ForgotPasswordEmailDialog(this.dialog.context2, this.dialog.loginCallback, this.dialog.loginConfig, this.dialog.platform);
        if (!dialogRecoverEmail.isShowing()) {
            dialogRecoverEmail.show();
            // Applied right after show, so a tap outside cannot dismiss the recovery dialog and
            // leave no login screen showing.
            dialogRecoverEmail.setCanceledOnTouchOutside(false);
        }


    }
}
