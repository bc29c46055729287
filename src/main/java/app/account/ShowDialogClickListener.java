/*
 * Closes the chat dialog and opens a CustomerServiceRecordDialog built from the same dispatcher,
 * SdkConfig and ApiClient. Outside touches will not cancel the new dialog.
 */
package app.account;

import static app.account.ServiceChatDialog.appContext;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
    public final ServiceChatDialog dialog;

    public ShowDialogClickListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
            dialog.dismiss();
        CustomerServiceRecordDialog recordDialog = new CustomerServiceRecordDialog(appContext, dialog.dispatcher, dialog.sdkConfig, dialog.apiClient);
        if (!recordDialog.isShowing()) {
            recordDialog.show();
            recordDialog.setCanceledOnTouchOutside(false);
        }
    }
}
