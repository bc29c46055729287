/*
 * Back-arrow handler that dismisses the account login dialog and opens a new LoginDialog. The new
 * dialog gets the same context, callback, config and platform, and an outside touch won't cancel
 * it.
 */
package app.login.ui;

import android.view.View;

/**
 * Closes the account login dialog and goes back to the LoginDialog.
 */
public class BackClickListener implements View.OnClickListener {
    public final AccountLoginDialog login;

    public BackClickListener(AccountLoginDialog login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.dismiss();
        LoginDialog loginDialog = new LoginDialog(login.context2,login.loginCallback, login.loginConfig, login.platform);
        if (!loginDialog.isShowing()) {
            loginDialog.show();
            loginDialog.setCanceledOnTouchOutside(false);
        }
    }
}
