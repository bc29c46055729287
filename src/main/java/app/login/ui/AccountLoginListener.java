/*
 * Closes the login dialog and opens a new AccountLoginDialog built from its context, callback,
 * config and client; the new dialog is not cancelled by an outside tap.
 */
package app.login.ui;

import android.view.View;

public class AccountLoginListener implements View.OnClickListener {
    public final LoginDialog dialog;

    public AccountLoginListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountLoginDialog accountDialog = new AccountLoginDialog(dialog.context, dialog.loginCallback, dialog.loginInfo, dialog.sdkClient);
        if (!accountDialog.isShowing()) {
            accountDialog.show();
            accountDialog.setCanceledOnTouchOutside(false);
        }
    }
}
