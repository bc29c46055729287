/*
 * Handles the server reply to a star score sent from RatingConfirmListener. If "status" is true,
 * it hides the chat dialog's rating layout. Otherwise, code "10000" dismisses the dialog and calls
 * SdkImpl.onAttachContext(appContext), and any other code shows "info" in a TipDialog. Malformed
 * JSON is only printed.
 */
package app.account;

import static android.view.View.GONE;
import static app.account.ServiceChatDialog.appContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import sdk.BaseSdk;
import sdk.SdkImpl;
import app.tip.TipDialog;

public class RatingCallback implements ResultCallback {

    /**
     * Only used to reach the ServiceChatDialog through callback.dialog.
     */
    public final RatingConfirmListener callback;
    public RatingCallback(RatingConfirmListener callback) {
        this.callback =callback;
    }

    @Override
    public void onSuccess(String response) throws IOException {
        try {
            JSONObject result = new JSONObject(response);
            boolean status = result.getBoolean("status");
            if (status) {
                callback.dialog.ratingLayout.setVisibility(GONE);
                BaseSdk.logDebug("评价工单成功");
            } else {
                BaseSdk.logDebug("评价工单失败");
                String code = result.getString("code");
                String info = result.getString("info");
                if (code.equals("10000")) {
                    callback.dialog.dismiss();
                    SdkImpl.getInstance().onAttachContext(appContext);
                } else {
                    new TipDialog(appContext, info).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a failed network call leaves the rating layout visible and shows nothing.
     */
    @Override
    public void onFailure(String errorMsg, IOException e) {

    }
}
