/*
 * Callback that refreshes the customer-service record dialog's ticket list on success and ignores
 * errors.
 */
package app.account;

import android.os.Bundle;

import app.sdk.callback.AuthCallback;

public class TicketReloadCallback implements AuthCallback {
    public final CustomerServiceRecordDialog dialog;

    public TicketReloadCallback(CustomerServiceRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        String page = String.valueOf(bundle.getInt("page"));
        // The whole list is reloaded through the dialog on every success, whatever page the bundle
        // holds.
        dialog.loadTicketList();
    }

    @Override
    public void onError(String errorMessage) {
    }
}
