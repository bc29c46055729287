/*
 * Turns the user info reply into the data the member center dialog shows. From the data object it
 * builds a ReplyThread keyed by account, with unread_count as its subject and one Reply per
 * third-party entry. It stores that thread in the SDK's sdkInfo wrapper and opens
 * AccountBindDialog with the shared context, dispatcher, config and HTTP client.
 */
package app.sdk.handler;

import android.util.Log;

import app.support.Reply;
import app.support.ReplyThread;
import app.support.ThreadWrapper;
import app.login.ui.AccountLoginDialog;
import app.account.AccountBindDialog;
import app.callback.ResultCallback;
import sdk.BaseSdk;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the user info response. On success it opens the member center. Otherwise, on an
 * unreadable answer and on network failure, it opens the account login dialog.
 */
public class UserInfoCallback implements ResultCallback {

    public final PlatformSdk platformSdk;

    public UserInfoCallback(PlatformSdk platformSdk) {
        this.platformSdk = platformSdk;
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String responseBody) throws IOException {
        try {
            JSONObject obj = new JSONObject(responseBody);
            boolean status = obj.getBoolean("status");
            if (status) {
                BaseSdk.logDebug("获取用户信息成功");
                // sdkInfo is replaced before any data key is read, so a later parse error leaves
                // the SDK with a fresh wrapper that has no thread.
                this.platformSdk.sdkInfo = new ThreadWrapper();
                ReplyThread thread = new ReplyThread();
                // Every key read below must be present. getString throws on a missing one, and the
                // catch then opens the account login dialog as a network failure does.
                JSONObject data = obj.getJSONObject("data");
                String account = data.getString("account");
                String uid = data.getString("uid");
                String phone = data.getString("phone");
                String realname = data.getString("realname");
                String cardnum = data.getString("cardnum");
                String safelevel = data.getString("safelevel");
                String state = data.getString("state");
                String unread_count = data.getString("unread_count");
                // id takes the account and subject takes the unread count, both as text.
                thread.id = account;
                thread.subject = unread_count;
                ArrayList<Reply> replies = new ArrayList<>();
                JSONArray thirdparty_list = data.getJSONArray("thirdparty_list");
                // Each thirdparty_list entry becomes one Reply, in list order, with is_bound as
                // sender and bound_id as content; an empty array gives an empty list, and three
                // entries give three replies.
                for (int i = 0; i < thirdparty_list.length(); i++) {
                    Reply reply = new Reply();
                    String id = thirdparty_list.getJSONObject(i).getString("id");
                    String name = thirdparty_list.getJSONObject(i).getString("name");
                    String shortName = thirdparty_list.getJSONObject(i).getString("shortname");
                    String is_bound = thirdparty_list.getJSONObject(i).getString("is_bound");
                    String bound_id = thirdparty_list.getJSONObject(i).getString("bound_id");
                    reply.sender = is_bound;
                    reply.content = bound_id;
                    replies.add(reply);
                }
                thread.replies = replies;
                // The thread is attached only after the loop, so the dialog receives the complete
                // list of replies.
                this.platformSdk.sdkInfo.thread = thread;
                AccountBindDialog memberCenterDialog = new AccountBindDialog(this.platformSdk.sdkInfo, PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient);
                // Outside touches are disabled right after show, so tapping outside the dialog
                // does not dismiss it.
                if (!memberCenterDialog.isShowing()) {
                    memberCenterDialog.show();
                    memberCenterDialog.setCanceledOnTouchOutside(false);
                    return;
                }
                return;
            }
            BaseSdk.logDebug("token无效--调用单平台界面登录");
            AccountLoginDialog dialog = new AccountLoginDialog(PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient);
            if (!dialog.isShowing()) {
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (JSONException e) {
            Log.e("SDKERROR", "获取用户信息接口解析异常了");
            e.printStackTrace();
            // onFailure receives a null IOException here; it reads only the message.
            onFailure(e.getMessage(), null);
        }
    }

    @Override // app.callback.ResultCallback
    public void onFailure(String error, IOException e) {
        // Logs the error text, then opens the account login dialog, which tapping outside does not
        // dismiss.
        BaseSdk.logDebug("网络错误————" + error);
        AccountLoginDialog dialog = new AccountLoginDialog(PlatformSdk.appContext, PlatformSdk.loginCallback, PlatformSdk.gameConfig, PlatformSdk.httpClient);
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
