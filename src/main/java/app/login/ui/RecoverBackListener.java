/*
 * Back button of the guest recovery dialog: closes it and returns to a new AccountLoginDialog
 * built from its context, callback, config and client, not cancellable by an outside tap.
 */
package app.login.ui;

import android.view.View;

public class RecoverBackListener implements View.OnClickListener {
    public final RecoverGuestDialog dialog;

    public RecoverBackListener(RecoverGuestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountLoginDialog loginDialog = new AccountLoginDialog(dialog.context, dialog.loginCallback, dialog.loginInfo, dialog.sdkClient);
        if (!loginDialog.isShowing()) {
            loginDialog.show();
            loginDialog.setCanceledOnTouchOutside(false);
        }
    }
}
