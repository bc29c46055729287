/*
 * Back-icon handler for RecoverBindDialog that only dismisses it and opens nothing else.
 */
package app.login.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final RecoverBindDialog dialog;

    public CloseClickListener(RecoverBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
