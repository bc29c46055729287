package app.account;

import android.widget.CompoundButton;

/**
 * The delete-account confirm box: AccountCancelClickListener reads its state, so a change does
 * nothing here.
 */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public CheckChangeListener(DeleteAccountDialog page) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
