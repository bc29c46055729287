/*
 * Checks the two password fields of the phone reset-password dialog and, if they pass, asks its
 * presenter to reset the password. The checks run in order and stop at the first failure, and each
 * failure is shown as a tip dialog: empty new password, empty confirmation, then a mismatch
 * between the trimmed texts.
 */
package app.login.ui;

import android.view.View;

import ads.logutil.MessageUtils;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class ResetPasswordPhoneNextListener implements View.OnClickListener {

	public final ResetPasswordPhoneDialog aui;

	public ResetPasswordPhoneNextListener(ResetPasswordPhoneDialog aui) {
		this.aui = aui;
	}

	@Override
	public void onClick(View v) {
		if (MessageUtils.getTextLength(aui.newPasswordInput) == 0) {
			TipDialog tipDailog = new TipDialog(aui.context ,ResourceUtil.getIdentifier("myhw_sdk_string_password_not_null", "string",aui.context.getPackageName(),aui.context));
			tipDailog.show();
		} else if (MessageUtils.getTextLength(aui.confirmPasswordInput) == 0) {
			TipDialog tipDailog = new TipDialog(aui.context,ResourceUtil.getIdentifier("myhw_sdk_string_password_not_null", "string",aui.context.getPackageName(),aui.context));
			tipDailog.show();
		} else if (!MessageUtils.getTrimmedText(aui.newPasswordInput).equals(
				aui.confirmPasswordInput.getText().toString().trim())) {
			TipDialog tipDailog = new TipDialog(aui.context,ResourceUtil.getIdentifier("myhw_sdk_string_password_inconformity", "string",aui.context.getPackageName(),aui.context));
			tipDailog.show();
		} else {
			// The trimmed confirmation is sent, which by now equals the trimmed new password, with
			// the phone number, area-code digits and verification code carried over from the
			// previous dialog.
			aui.presenter.resetPassword("1" , MessageUtils.getTrimmedText(aui.confirmPasswordInput), aui.phone,
				aui.areaCode, aui.verificationCode, aui.loginInfo, aui.sdkClient);
		}
	}
}
