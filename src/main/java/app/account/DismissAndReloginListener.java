/*
 * Click handler for an AccountBindDialog: it dismisses the dialog, then passes that dialog's
 * context to onAttachContext on the SdkImpl singleton.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class DismissAndReloginListener implements View.OnClickListener{
    public final AccountBindDialog dialog;
    public DismissAndReloginListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onAttachContext(dialog.context);
    }
}
