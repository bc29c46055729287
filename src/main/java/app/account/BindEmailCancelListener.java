/*
 * Cancel handler for the email-binding dialog: it closes the dialog and then reports SDK
 * initialisation as complete, so skipping the binding still lets startup finish.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class BindEmailCancelListener implements View.OnClickListener {
    public final BindEmailDialog dialog;

    public BindEmailCancelListener(BindEmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
