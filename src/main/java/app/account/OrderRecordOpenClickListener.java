/*
 * Click handler that replaces the account dialog with the order-record dialog, passing on the
 * account dialog's context, session listener, config and API client.
 */
package app.account;

import android.view.View;

public class OrderRecordOpenClickListener implements View.OnClickListener {
    public final AccountBindDialog dialog;

    public OrderRecordOpenClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        OrderRecordDialog orderRecordDialog = new OrderRecordDialog(dialog.context, dialog.sessionListener, dialog.sdkConfig, dialog.apiClient);
        // The order dialog was just created, so it is shown; outside touches are then set not to
        // dismiss it.
        if (!orderRecordDialog.isShowing()) {
            orderRecordDialog.show();
            orderRecordDialog.setCanceledOnTouchOutside(false);
        }
    }
}
