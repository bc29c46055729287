/*
 * Click handler for an OrderRecordDialog: it closes the dialog first, then calls onInitComplete on
 * the SdkImpl singleton.
 */
package app.account;

import android.view.View;

import sdk.SdkImpl;

public class DismissAndCancelListener implements View.OnClickListener{
    public final OrderRecordDialog dialog;
    public DismissAndCancelListener(OrderRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkImpl.getInstance().onInitComplete();
    }
}
