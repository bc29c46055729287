/*
 * When the account-list check box turns on, hides the soft keyboard and drops the host's account
 * popup below the user list layout, matching that layout's width; turning the box off does nothing
 * here.
 */
package app.login.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import java.util.Objects;

import sdk.BaseSdk;

public class AccountListCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final LoginDialog host;

   public AccountListCheckListener(LoginDialog host) {
      this.host = host;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (isChecked) {
         InputMethodManager inputMethodManager = (InputMethodManager)this.host.context.getSystemService("input_method");
         inputMethodManager.hideSoftInputFromWindow(this.host.userListCheckBox.getWindowToken(), 0);
         // Fails fast with NullPointerException if the popup was never built, before its width is
         // set or it is shown.
         Objects.requireNonNull(this.host.accountPopup);
         this.host.accountPopup.setWidth(this.host.userListLayout.getWidth());
         this.host.accountPopup.showAsDropDown(this.host.userListLayout, 0, -20);
         BaseSdk.logDebug("我已选中");
      }
   }
}
