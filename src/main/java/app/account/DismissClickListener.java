/*
 * Dismisses the DeleteAccountDialog, then calls SdkImpl.getInstance().onInitComplete(), in that
 * order.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class DismissClickListener implements View.OnClickListener {

    public final DeleteAccountDialog page;

    public DismissClickListener(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
