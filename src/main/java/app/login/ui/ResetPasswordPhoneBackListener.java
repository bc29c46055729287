/*
 * Back-arrow handler of the phone reset-password dialog: it dismisses that dialog and opens a new
 * ForgotPasswordPhoneDialog with the same context, callback, config and client. That new dialog
 * starts empty, so the phone number and code must be entered again.
 */
package app.login.ui;

import android.view.View;

public class ResetPasswordPhoneBackListener implements View.OnClickListener {

	public final ResetPasswordPhoneDialog aui;

	public ResetPasswordPhoneBackListener(ResetPasswordPhoneDialog aui) {
		this.aui = aui;
	}

	@Override
	public void onClick(View v) {
		aui.dismiss();

		ForgotPasswordPhoneDialog forgotPasswordPhoneDialog=null;
		forgotPasswordPhoneDialog=new ForgotPasswordPhoneDialog(aui.context,aui.loginCallback,aui.loginInfo,aui.sdkClient);
		if (!forgotPasswordPhoneDialog.isShowing()) {
			forgotPasswordPhoneDialog.show();
			forgotPasswordPhoneDialog.setCanceledOnTouchOutside(false);
		}

	}
}
