/*
 * Close listener for the customer service record dialog: it dismisses the dialog, then calls
 * onInitComplete on the SdkImpl singleton.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class CloseDialogClickListener implements View.OnClickListener {

    public final app.account.CustomerServiceRecordDialog dialog;

    public CloseDialogClickListener(app.account.CustomerServiceRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
