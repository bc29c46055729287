/*
 * Opens the area-code dropdown of the phone forgot-password dialog when its checkbox becomes
 * checked. It hides the soft keyboard, makes the popup as wide as the phone row and shows it under
 * that row. Unchecking does nothing here; the popup's dismiss listener unchecks the box.
 */
package app.login.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import sdk.BaseSdk;

public class AreaCodeCheckListener implements CompoundButton.OnCheckedChangeListener{

	public final ForgotPasswordPhoneDialog aui;

	public AreaCodeCheckListener(ForgotPasswordPhoneDialog aui) {
		this.aui = aui;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			int width = aui.phoneLayout.getWidth();
			InputMethodManager imm = (InputMethodManager)aui.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(aui.areaCodeCheckBox.getWindowToken(), 0);

			aui.areaCodePopup.setWidth(width);
			// The y offset of -20 pixels moves the popup up so it overlaps the bottom edge of the
			// phone row.
			aui.areaCodePopup.showAsDropDown(aui.phoneLayout,0, -20);

			BaseSdk.logDebug("我已选中");
		}
	}
}
