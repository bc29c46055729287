/*
 * Cancelling the phone-binding dialog closes it and then reports initialization complete to the
 * SDK singleton, the same call a successful bind makes.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class BindPhoneCancelListener implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public BindPhoneCancelListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
