/*
 * Hides the problem tip and sends confirmTicket with type "1" for the chat dialog's ticket. Unlike
 * RatingConfirmListener, a true status only logs and no rating UI appears. A false status with
 * code "10000" dismisses the dialog and calls SdkImpl.onAttachContext(appContext). Other codes
 * show the server's "info" in a TipDialog. JSON errors are printed and network failures are
 * ignored.
 */
package app.account;

import static android.view.View.GONE;
import static app.account.ServiceChatDialog.appContext;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import sdk.BaseSdk;
import sdk.SdkImpl;
import app.tip.TipDialog;

public class WorkOrderConfirmListener implements View.OnClickListener {
    public final ServiceChatDialog dialog;

    public WorkOrderConfirmListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The tip is hidden before the reply arrives and is not shown again on any path.
        dialog.problemTipLayout.setVisibility(GONE);
        dialog.apiClient.confirmTicket(dialog.ticketId, "1", dialog.sdkConfig, new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response);
                    boolean status = result.getBoolean("status");
                    if (status) {
                        BaseSdk.logDebug("确认工单成功");
                    } else {
                        BaseSdk.logDebug("确认工单失败");
                        String code = result.getString("code");
                        String info = result.getString("info");
                        // The code is compared as the string "10000", read with getString.
                        if (code.equals("10000")) {
                                dialog.dismiss();
                                SdkImpl.getInstance().onAttachContext(appContext);
                        } else {
                            new TipDialog(appContext, info).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Empty: a failed request gives the user no message.
            @Override
            public void onFailure(String errorMsg, IOException e) {

            }
        },true);
    }
}
