/*
 * Click handler that only dismisses the AccountBindDialog it was given and changes no other state.
 */
package app.account;

import android.view.View;

public class MemberCenterCloseListener implements View.OnClickListener{
    public final AccountBindDialog dialog;
    public MemberCenterCloseListener(AccountBindDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
