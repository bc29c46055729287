/*
 * Takes the account login dialog without keeping it; checking or unchecking the agreement box runs
 * no code.
 */
package app.login.ui;

import android.widget.CompoundButton;

/**
 * 处理登陆时注册的选框
 */
public class RegisterTipCheckListener implements CompoundButton.OnCheckedChangeListener {



    public RegisterTipCheckListener(AccountLoginDialog accountLoginDialog) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
