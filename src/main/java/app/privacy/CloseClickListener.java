/*
 * Close-button handler for the privacy dialog: it dismisses the dialog, then fires the confirm
 * callback, so closing counts as confirming.
 */
package app.privacy;

import android.view.View;

/**
 * 关闭按钮点击监听
 */
public class CloseClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public CloseClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.callback.onConfirm();
    }
}
