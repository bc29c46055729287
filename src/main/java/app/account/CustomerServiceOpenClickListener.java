/*
 * Click handler that swaps the account dialog for the customer-service record dialog, reusing the
 * account dialog's context, session listener, SDK config and API client.
 */
package app.account;

import android.view.View;

public class CustomerServiceOpenClickListener implements View.OnClickListener {
    public final AccountBindDialog dialog;

    public CustomerServiceOpenClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The account dialog is dismissed first so only one of the two dialogs is on screen.
        dialog.dismiss();
        CustomerServiceRecordDialog customerServiceRecordDialog = new CustomerServiceRecordDialog(dialog.context, dialog.sessionListener, dialog.sdkConfig, dialog.apiClient);
        // The record dialog was just built, so this check passes on each click; touches outside it
        // are then set not to close it.
        if (!customerServiceRecordDialog.isShowing()) {
            customerServiceRecordDialog.show();
            customerServiceRecordDialog.setCanceledOnTouchOutside(false);
        }
    }
}
