/*
 * Opens the area-code dropdown for the phone-binding dialog when its checkbox becomes checked. The
 * soft keyboard is hidden first, then the popup is sized to the phone row's current width and
 * anchored 20 pixels up over that row. Unchecking takes no action in this listener.
 */
package app.account;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import java.util.Objects;

import sdk.BaseSdk;

public class AccountDropdownListener implements CompoundButton.OnCheckedChangeListener {
    public final BindPhoneDialog dialog;

    public AccountDropdownListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            int popWidth = dialog.phoneLayout.getWidth();
            InputMethodManager imm = (InputMethodManager)dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.areaCodeCheckBox.getWindowToken(), 0);
            // A popup that was never built throws NullPointerException here, before any width is
            // set on it.
            Objects.requireNonNull(dialog.areaCodePopup);
            dialog.areaCodePopup.setWidth(popWidth);
            dialog.areaCodePopup.showAsDropDown(dialog.phoneLayout, 0, -20);
            BaseSdk.logDebug("我已选中");
        }
    }
}
