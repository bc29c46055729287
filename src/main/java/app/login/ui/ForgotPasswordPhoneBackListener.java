/*
 * Back-arrow handler of the phone forgot-password dialog: it dismisses that dialog and opens a
 * fresh AccountLoginDialog with the same context, callback, config and client, and a touch outside
 * the new dialog does not cancel it.
 */
package app.login.ui;

import android.view.View;

public class ForgotPasswordPhoneBackListener implements View.OnClickListener {

	public final ForgotPasswordPhoneDialog aui;

	public ForgotPasswordPhoneBackListener(ForgotPasswordPhoneDialog aui) {
		this.aui = aui;
	}

	@Override
	public void onClick(View v) {
		aui.dismiss();

		AccountLoginDialog accountLoginDialog=null;
		accountLoginDialog=new AccountLoginDialog(aui.context, aui.loginCallback, aui.loginInfo, aui.sdkClient);
		if (!accountLoginDialog.isShowing()) {
			accountLoginDialog.show();
			accountLoginDialog.setCanceledOnTouchOutside(false);
		}

	}
}
