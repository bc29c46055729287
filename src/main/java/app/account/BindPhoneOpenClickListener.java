package app.account;

import android.view.View;

public class BindPhoneOpenClickListener implements View.OnClickListener {
    public final AccountBindDialog dialog;

    public BindPhoneOpenClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the member center and opens a BindPhoneDialog built from the same session
        // listener, config and client. Touching outside it does not close it.
        dialog.dismiss();
        BindPhoneDialog detailDialog = new BindPhoneDialog(dialog.context, dialog.sessionListener, dialog.sdkConfig, dialog.apiClient);
        if (!detailDialog.isShowing()) {
            detailDialog.show();
            detailDialog.setCanceledOnTouchOutside(false);
        }
    }
}
