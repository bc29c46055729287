/*
 * Validates the account login form of an AccountLoginDialog when its button is clicked. It checks,
 * in order, for an empty account, an empty password and an unticked privacy box; the first failure
 * shows a TipDialog with the matching string resource and stops. Only when all three pass does it
 * call the dialog's presenter.
 */
package app.login.ui;

import android.view.View;

import app.tip.TipDialog;
import app.util.ResourceUtil;

public class LoginClick implements View.OnClickListener{
    public final AccountLoginDialog dialog;

    public LoginClick(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // isEmpty only rejects zero-length text, so an account made only of spaces passes this
        // check.
        if (dialog.userInput.getText().toString().isEmpty()) {
                TipDialog dialog1 = new TipDialog(this.dialog.context2,
                        ResourceUtil.getResourceId("myhw_sdk_string_account_not_null", "string", this.dialog.context2.getPackageName(), this.dialog.context2));
                dialog1.show();
            } else if (this.dialog.passwordInput.getText().toString().isEmpty()) {
                TipDialog dialog1 = new TipDialog(this.dialog.context2,
                        ResourceUtil.getResourceId("myhw_sdk_string_password_not_null", "string", this.dialog.context2.getPackageName(), this.dialog.context2));
                dialog1.show();
            }else if (!dialog.registerTipCheck.isChecked()) {
                TipDialog dialog1 = new TipDialog(this.dialog.context2,
                        ResourceUtil.getResourceId("myhw_sdk_string_privacy_tip1", "string", this.dialog.context2.getPackageName(), this.dialog.context2));
                dialog1.show();
            } else {

                // Only the password goes through ResourceUtil.encryptPassword. lastAccount,
                // loginConfig and loginCallback come from the dialog as they are.
                this.dialog.presenter2.login(this.dialog.context2, this.dialog.platform, this.dialog.userInput.getText().toString(),
                        ResourceUtil.encryptPassword(this.dialog.passwordInput.getText().toString()), this.dialog.lastAccount,
                        this.dialog.loginConfig, this.dialog.loginCallback);
            }
    }


}
