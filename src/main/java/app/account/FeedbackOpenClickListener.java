/*
 * Click handler that closes the customer-service record dialog and opens the feedback dialog,
 * passing along its context, session, config and API client.
 */
package app.account;

import android.view.View;

public class FeedbackOpenClickListener implements View.OnClickListener {
    public final CustomerServiceRecordDialog dialog;

    public FeedbackOpenClickListener(CustomerServiceRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FeedbackDialog feedbackDialog = new FeedbackDialog(dialog.context, dialog.sdkSession, dialog.sdkConfig, dialog.apiClient);
        // The feedback dialog is new, so it is always shown, and outside touches are set not to
        // cancel it.
        if (!feedbackDialog.isShowing()) {
            feedbackDialog.show();
            feedbackDialog.setCanceledOnTouchOutside(false);
        }
    }
}
