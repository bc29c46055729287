package app.account;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener{
    public final AccountBindDialog dialog;
    public DismissClickListener2(AccountBindDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Only closes the bind dialog; nothing else is notified.
        dialog.dismiss();
    }
}
