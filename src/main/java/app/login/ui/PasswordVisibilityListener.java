/*
 * Toggles the login dialog's password field between plain text when the box is checked and masked
 * dots when it is not.
 */
package app.login.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    public final AccountLoginDialog dialog;

    public PasswordVisibilityListener(AccountLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Only the checked path prints; the unchecked path restores masking silently.
            System.out.println("密码可见状态=="+isChecked);
            this.dialog.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.dialog.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }
}
