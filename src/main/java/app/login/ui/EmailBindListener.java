package app.login.ui;

import android.view.View;

import app.account.BindEmailDialog;

/**
 * Click listener for the email bind layout of the RecoverBindDialog.
 * It triggers the display of BindEmailDialog.
 */
public class EmailBindListener implements View.OnClickListener {
    public final RecoverBindDialog dialog;

    public EmailBindListener(RecoverBindDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Handles the onClick event for the email bind layout.
     * Closes the current dialog and shows the BindEmailDialog.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Close the current dialog
        dialog.dismiss();
        // The new dialog reuses the callback, config and platform of the dismissed dialog, so it
        // continues the same login flow.
        BindEmailDialog bindEmailDialog = new BindEmailDialog(dialog.context3, dialog.loginCallback, dialog.loginConfig, dialog.platform);

        if (!bindEmailDialog.isShowing()) {
            bindEmailDialog.show();
            // Called after show, so a touch outside this dialog does not close it.
            bindEmailDialog.setCanceledOnTouchOutside(false);
        }
    }
}
