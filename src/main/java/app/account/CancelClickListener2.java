package app.account;

import android.view.View;

import sdk.SdkImpl;

/**
 * Cancelling ends the same way as a successful bind: dismiss, then onInitComplete.
 */
public class CancelClickListener2 implements View.OnClickListener {
    public final BindPhoneDialog dialog;

    public CancelClickListener2(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
