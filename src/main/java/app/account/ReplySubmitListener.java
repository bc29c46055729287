package app.account;

import static app.account.ServiceChatDialog.appContext;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import app.tip.TipDialog;
import sdk.BaseSdk;
import sdk.SdkImpl;

/**
 * Sends the chat's typed text as a text reply ("1") to the ticket, then reloads the replies.
 */
public class ReplySubmitListener implements View.OnClickListener {
    public final ServiceChatDialog dialog;

    public ReplySubmitListener(ServiceChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = dialog.messageInput.getText().toString();
        if (text.equals("")) {
            return;
        }
        dialog.apiClient.replyTicket(dialog.sdkConfig, "1", text, dialog.ticketId, new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("status")) {
                        BaseSdk.logDebug("回复成功");
                        dialog.messageInput.setText("");
                        dialog.loadServiceReplies("1", "9999999");
                    } else {
                        BaseSdk.logDebug("回复失败");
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

            @Override
            public void onFailure(String errorMsg, IOException e) {
                BaseSdk.logDebug("回复失败");
            }
        }, true);
    }
}
