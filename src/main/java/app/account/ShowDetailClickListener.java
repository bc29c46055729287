package app.account;

import android.view.View;

public class ShowDetailClickListener implements View.OnClickListener {

    public final MemberCenterDialog dialog;

    public ShowDetailClickListener(MemberCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the member center, then opens BindEmailDialog with its context, session listener,
        // config and client; outside taps will not cancel the new dialog.
        dialog.dismiss();
        //显示账号详情弹窗
        BindEmailDialog accountDetailsDialog =
            new BindEmailDialog(dialog.context12, dialog.sessionListener, dialog.sdkConfig,
                dialog.apiClient);
        if (!accountDetailsDialog.isShowing()) {
            accountDetailsDialog.show();
            accountDetailsDialog.setCanceledOnTouchOutside(false);
        }

    }

}
