package app.login.ui;

import android.view.View;

public class OpenRecoverGuestDialogClick implements View.OnClickListener{
    public final AccountLoginDialog dialog;

    public OpenRecoverGuestDialogClick(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the login dialog, then opens RecoverGuestDialog with the login dialog's
        // context, callback, config and platform.
        dialog.dismiss();
        RecoverGuestDialog dialogRecoverEmail = new RecoverGuestDialog(this.dialog.context2, this.dialog.loginCallback, this.dialog.loginConfig, this.dialog.platform);
        if (!dialogRecoverEmail.isShowing()) {
            dialogRecoverEmail.show();
            dialogRecoverEmail.setCanceledOnTouchOutside(false);
        }

    }
}
