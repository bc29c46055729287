/*
 * Guest button handler: with the privacy checkbox unticked it shows the privacy tip and stops;
 * otherwise it passes the dialog's context, client, config and callback to
 * presenter.registerTemporary.
 */
package app.login.ui;

import android.view.View;

import app.util.ResourceUtil;
import app.tip.TipDialog;

public class GuestLoginListener implements View.OnClickListener {
    public final LoginDialog dialog;

    public GuestLoginListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.registerTipCheckBox.isChecked()) {
            new TipDialog(dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_privacy_tip1", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            dialog.presenter.registerTemporary(dialog.context, dialog.sdkClient, dialog.loginInfo, dialog.loginCallback);
        }
    }
}
