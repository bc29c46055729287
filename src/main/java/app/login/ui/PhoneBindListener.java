package app.login.ui;

import android.view.View;

import app.account.BindPhoneDialog;

/**
 * Click listener for the phone bind layout of the RecoverBindDialog.
 * It triggers the display of BindPhoneDialog.
 */
public class PhoneBindListener implements View.OnClickListener {
    public final RecoverBindDialog dialog;

    public PhoneBindListener(RecoverBindDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Handles the onClick event for the phone bind layout.
     * Closes the current dialog and shows the BindPhoneDialog.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Close the current dialog
        dialog.dismiss();
        // The new dialog reuses the callback, config and platform of the dismissed dialog, so it
        // continues the same login flow.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(dialog.context3, dialog.loginCallback, dialog.loginConfig, dialog.platform);

        if (!bindPhoneDialog.isShowing()) {
            bindPhoneDialog.show();
            // Called after show, so a touch outside this dialog does not close it.
            bindPhoneDialog.setCanceledOnTouchOutside(false);
        }
    }
}
