/*
 * Handles the user-info response requested after a guest account is bound in RecoverGuestDialog. A
 * true status is parsed into a ThreadWrapper on the dialog. The binding flags in thirdparty_list
 * then decide whether RecoverBindDialog or ResetPasswordDialog opens next. A false status either
 * dismisses the dialog and calls SdkImpl.onAttachContext for code "10000", or shows the server's
 * info. Parse errors and network failures only show a tip.
 */
package app.login.ui;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.BaseSdk;
import sdk.SdkImpl;
import app.support.Reply;
import app.support.ReplyThread;
import app.support.ThreadWrapper;
import app.callback.ResultCallback;
import app.tip.TipDialog;
import app.util.ResourceUtil;

public class UserInfoCallback implements ResultCallback {
    public final RecoverGuestDialog dialog;

    public UserInfoCallback(RecoverGuestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String s) throws IOException {
        try {
            JSONObject Str = new JSONObject(s);
            boolean rs = Str.getBoolean("status");
            if (rs) {
                BaseSdk.logDebug("获取用户信息成功");
                // Created before parsing, so a JSONException below leaves a new, partly filled
                // accountInfo on the dialog.
                dialog.accountInfo = new ThreadWrapper();
                ReplyThread thread = new ReplyThread();
                JSONObject data = Str.getJSONObject("data");
                // Only account and unread_count are kept. The following getString calls only
                // require their keys and throw JSONException when one is missing.
                thread.id = data.getString("account");
                data.getString("uid");
                data.getString("phone");
                data.getString("realname");
                data.getString("cardnum");
                data.getString("safelevel");
                data.getString("state");
                thread.subject = data.getString("unread_count");
                ArrayList<Reply> replys = new ArrayList<>();
                JSONArray list = data.getJSONArray("thirdparty_list");
                for (int j = 0; j < list.length(); j++) {
                    Reply reply = new Reply();
                    list.getJSONObject(j).getString("id");
                    list.getJSONObject(j).getString("name");
                    list.getJSONObject(j).getString("shortname");
                    // is_bound is kept in sender and bound_id in content. id, name and shortname
                    // are only checked to exist.
                    reply.sender = list.getJSONObject(j).getString("is_bound");
                    reply.content = list.getJSONObject(j).getString("bound_id");
                    replys.add(reply);
                }
                thread.replies = replys;
                dialog.accountInfo.thread = thread;
                // When neither entry 3 (e-mail) nor entry 6 (phone) is bound (is_bound "0"),
                // RecoverBindDialog opens; otherwise ResetPasswordDialog opens.
                if (replys.get(3).sender.equals("0") && dialog.accountInfo.thread.replies.get(6).sender.equals("0")) {
                    RecoverBindDialog bindDialog = new RecoverBindDialog(dialog.context, dialog.loginCallback, dialog.loginInfo, dialog.accountInfo, dialog.sdkClient);
                    if (!bindDialog.isShowing()) {
                        bindDialog.show();
                        bindDialog.setCanceledOnTouchOutside(false);
                    }
                } else {
                    ResetPasswordDialog resetDialog = new ResetPasswordDialog(dialog.context, dialog.loginCallback, dialog.loginInfo, dialog.accountInfo, dialog.sdkClient);
                    if (!resetDialog.isShowing()) {
                        resetDialog.show();
                        resetDialog.setCanceledOnTouchOutside(false);
                    }
                }
            } else {
                // code and info are both read before branching, so a false status that lacks
                // either one goes to the catch and shows the network error tip.
                String code = Str.getString("code");
                String ss = Str.getString("info");
                if (code.equals("10000")) {
                    BaseSdk.logDebug("token过期，切换账号登录");
                    // The dialog is dismissed before onAttachContext. For other codes it stays
                    // open under the tip.
                    dialog.dismiss();
                    SdkImpl.getInstance().onAttachContext(dialog.context);
                } else {
                    new TipDialog(dialog.context, ss).show();
                }

            }
        } catch (JSONException e) {
            // A parse failure opens no dialog; the user gets the network error tip, as on a
            // network failure.
            Log.e("SDKERROR", "获取用户信息接口解析异常了");
            e.printStackTrace();
            new TipDialog(dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", dialog.context.getPackageName(), dialog.context)).show();
        }
    }

    @Override
    public void onFailure(String error, IOException exception) {
        // The raw error text is logged and shown to the user unchanged.
        BaseSdk.logDebug("网络错误————" + error);
        new TipDialog(dialog.context, error).show();

    }
}
