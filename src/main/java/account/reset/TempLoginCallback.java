/*
 * Handles a login reply by first stamping the shared SdkConfig with the end time and used memory.
 * On status true it records the returned uid, account and token in SdkConfig, GlobalState and
 * saved preferences, reports role info and calls onBindSuccess. On status false it marks the login
 * as failed and reports error 2. After either branch it sends login performance stats through the
 * same ApiClient.
 */
package account.reset;

import android.content.Context;
import android.os.Bundle;

import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.util.ResourceUtil;
import app.support.GlobalState;
import app.support.SdkConfig;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class TempLoginCallback implements ResultCallback {
    public final ResetPasswordApi resetApi;
    /**
     * The caller's SdkConfig, changed in place: endTime, pollCount, loginType and nonce are
     * written here.
     */
    public final SdkConfig gameInfo;
    public final Context context;
    public final ApiClient sender;
    public final String tag;

    public TempLoginCallback(ResetPasswordApi resetApi, SdkConfig gameInfo, Context context, ApiClient sender, String tag) {
        this.resetApi = resetApi;
        this.gameInfo = gameInfo;
        this.context = context;
        this.sender = sender;
        this.tag = tag;
    }

    @Override
    public void onSuccess(String response) throws IOException {
        try {
            // java.sql.Date only wraps the current time, so endTime equals
            // System.currentTimeMillis() at this point; both stamps happen before parsing, so even
            // an unreadable reply updates them.
            Date retrunTimes = new Date(System.currentTimeMillis());
            gameInfo.endTime = retrunTimes.getTime();
            gameInfo.pollCount = ResourceUtil.getUsedMemoryKb(context);
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                SdkConfig sdkConfig = gameInfo;
                sdkConfig.loginType = "1";
                JSONObject data = new JSONObject(response).getJSONObject("data");
                HashMap<String, Object> temp = new HashMap<>();
                HashMap<String, Object> user2 = new HashMap<>();
                temp.put("status", jsonObject.get("status"));
                user2.put("token", data.get("token"));
                user2.put("uid", data.get("uid"));
                user2.put("account", data.get("account"));
                user2.put("is_guest", data.get("is_guest"));
                temp.put("info", user2);
                String nonce = ResourceUtil.toJson(temp);
                // nonce holds the status plus a nested info object with token, uid, account and
                // is_guest, rendered by ResourceUtil.toJson.
                gameInfo.nonce = nonce;

                Bundle bundle = new Bundle();
                // Android's org.json getString turns a numeric uid such as 123 into "123", so
                // numeric ids are accepted.
                bundle.putString("uid", "" + data.getString("uid"));
                bundle.putString("name", "" + data.getString("account"));
                bundle.putString("token", "" + data.getString("token"));
                bundle.putBoolean("is_guest", data.getBoolean("is_guest"));
                // accessToken gets account, errorCode gets uid and userId gets token;
                // ResetPasswordApi reads errorCode back as uid and userId as token.
                GlobalState.accessToken = data.getString("account");
                GlobalState.errorCode = data.getString("uid");
                GlobalState.userId = data.getString("token");
                ResourceUtil.saveString(context, "Uid", data.getString("uid"));
                ResourceUtil.saveString(context, "Token", data.getString("token"));
                ResourceUtil.saveString(context, "Account", data.getString("account"));

                // 上报角色信息
                resetApi.reportRoleInfo(sender, gameInfo, tag);

                // If the listener throws here, the catch reports error 3 after the success call
                // and saveAccountInfo is skipped.
                resetApi.listener.onBindSuccess(bundle);
                ResourceUtil.saveAccountInfo(context, GlobalState.errorCode, GlobalState.accessToken, "", data.getBoolean("is_guest"), "0");
            } else {
                String error = new JSONObject(response).getString("info");
                SdkConfig sdkConfig2 = gameInfo;
                sdkConfig2.loginType = "0";
                sdkConfig2.nonce = error;
                // Clearing userId makes later reset requests send an empty token.
                GlobalState.userId = "";
                resetApi.listener.onError(2, response);
            }
            // Any exception above, including a missing data field, skips this report; the catch
            // tells the listener error 3 with the network error text.
            sender.statLoginPerformance(gameInfo, new EmptyCallback2(resetApi), tag);
        } catch (Exception e) {
            System.out.println("找回临时账号解析异常");
            resetApi.listener.onError(3, context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", context.getPackageName(), context)));
        }
    }

    @Override
    public void onFailure(String response, IOException ex) {
        resetApi.listener.onError(3, response);
    }
}
