/*
 * Swaps the feedback dialog for the customer service record dialog. The feedback dialog is
 * dismissed, then a new record dialog is built from the static app context and the dialog's
 * presenter, session and uploader. It is shown with outside-touch cancelling turned off.
 */
package app.account;

import android.view.View;

public class DismissAndShowListener implements View.OnClickListener {
    public final FeedbackDialog dialog;

    public DismissAndShowListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CustomerServiceRecordDialog customerServiceRecordDialog = new CustomerServiceRecordDialog(FeedbackDialog.appContext,dialog.presenter,dialog.session,dialog.uploader);
        if (!customerServiceRecordDialog.isShowing()) {
            customerServiceRecordDialog.show();
            customerServiceRecordDialog.setCanceledOnTouchOutside(false);
        }
    }
}
