/*
 * On click, hides the problem tip and calls confirmTicket for the dialog's ticketId with type "2".
 * A true status shows the rating layout and attaches a star listener. Each star change then sends
 * evaluateTicket with the score, and RatingCallback handles the reply. A false status with code
 * "10000" dismisses the dialog and calls SdkImpl.onAttachContext. Any other code shows the
 * server's "info".
 */
package app.account;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static app.account.ServiceChatDialog.appContext;

import android.view.View;

import com.myhw.view.ratingbar.RatingBar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import sdk.BaseSdk;
import sdk.SdkImpl;
import app.tip.TipDialog;

public class RatingConfirmListener implements View.OnClickListener {
    public final ServiceChatDialog dialog;

    public RatingConfirmListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Hidden before the request, so it stays hidden whatever the outcome.
        dialog.problemTipLayout.setVisibility(GONE);
        // The "2" type is the only request difference from WorkOrderConfirmListener, which sends
        // "1".
        dialog.apiClient.confirmTicket(dialog.ticketId, "2", dialog.sdkConfig, new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response);
                    boolean status = result.getBoolean("status");
                    if (status) {
                        dialog.ratingLayout.setVisibility(VISIBLE);
                        // Each star change sends the score through evaluateTicket.
                        dialog.ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {

                            @Override
                            public void onStarChanged(int score) {
                                // Each change sends a new request, so moving across several stars
                                // can send several scores. Passing this listener lets
                                // RatingCallback reach the same dialog.
                                dialog.apiClient.evaluateTicket(dialog.ticketId, String.valueOf(score), dialog.sdkConfig, new RatingCallback(RatingConfirmListener.this), true);
                            }
                        });
                        BaseSdk.logDebug("确认工单成功");
                    } else {
                        BaseSdk.logDebug("确认工单失败");
                        String code = result.getString("code");
                        String info = result.getString("info");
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


            // Empty, so a network failure gives no feedback and the rating layout never appears.
            @Override
            public void onFailure(String errorMsg, IOException e) {

            }
        },true);
    }
}
