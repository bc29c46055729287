/*
 * Swaps the account login dialog for a RecoverGuestDialog, handing over its context, login
 * callback, config and platform.
 */
package app.login.ui;

import android.view.View;

public class OpenRecoverGuestDialogClick implements View.OnClickListener{
    public final AccountLoginDialog dialog;

    public OpenRecoverGuestDialogClick(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the recover dialog replaces it; the login dialog is not reopened
        // here.
        dialog.dismiss();
        RecoverGuestDialog recoverGuestDialog = new RecoverGuestDialog(this.dialog.context2, this.dialog.loginCallback, this.dialog.loginConfig, this.dialog.platform);
        if (!recoverGuestDialog.isShowing()) {
            recoverGuestDialog.show();
            recoverGuestDialog.setCanceledOnTouchOutside(false);
        }

    }
}
