/*
 * Closes the ResetPasswordDialog and opens a ForgotPasswordEmailDialog with the same context,
 * dispatcher, config and api. The new dialog cannot be closed by touching outside it.
 */
package app.login.ui;

import android.view.View;

public class ResetPasswordClick implements View.OnClickListener{
    public final ResetPasswordDialog dialog;

    public ResetPasswordClick(ResetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ForgotPasswordEmailDialog dialogRecoverEmail = new ForgotPasswordEmailDialog(this.dialog.context10, this.dialog.callback, this.dialog.userInfo, this.dialog.api);

        if (!dialogRecoverEmail.isShowing()) {
            dialogRecoverEmail.show();
            dialogRecoverEmail.setCanceledOnTouchOutside(false);
        }

    }
}
