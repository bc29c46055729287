/*
 * Closes the account-binding dialog and opens the delete-account dialog in its place, passing it
 * the context, session listener, SDK config and API client that the binding dialog holds.
 */
package app.account;

import android.view.View;

public class DeleteAccountOpenClickListener implements View.OnClickListener {

    public final AccountBindDialog dialog;

    public DeleteAccountOpenClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        DeleteAccountDialog accountDetailsDialog =
            new DeleteAccountDialog(dialog.context, dialog.sessionListener, dialog.sdkConfig,
                dialog.apiClient);
        if (!accountDetailsDialog.isShowing()) {
            accountDetailsDialog.show();
            // Taps outside the new dialog are ignored only once it is showing.
            accountDetailsDialog.setCanceledOnTouchOutside(false);
        }

    }

}
