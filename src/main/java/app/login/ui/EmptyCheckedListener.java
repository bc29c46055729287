/*
 * Check-change listener that ignores both the LoginDialog it is built with and every state change.
 */
package app.login.ui;

import android.widget.CompoundButton;

public class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {

   public EmptyCheckedListener(LoginDialog dialog) {
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
   }
}
