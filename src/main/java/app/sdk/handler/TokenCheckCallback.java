/*
 * Runs after the token check request. It first stamps timing and memory figures into the shared
 * gameConfig. For a valid token it then stores the account, uid and token in GlobalState and in
 * gameConfig.nonce, uploads empty role info and reports the login to the game through the shared
 * dispatcher.
 */
package app.sdk.handler;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import app.callback.ResultCallback;
import app.sdk.callback.Dispatcher;
import app.support.GlobalState;
import sdk.BaseSdk;
import app.util.ResourceUtil;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the token check response. A valid token completes automatic login with code 1. An
 * invalid token shows the login dialog. A network failure or an unreadable answer reports code 2.
 */
public class TokenCheckCallback implements ResultCallback {

    public final PlatformSdk platformSdk;

    public TokenCheckCallback(PlatformSdk platformSdk) {
        this.platformSdk = platformSdk;
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String responseBody) throws IOException {
        try {
            // endTime and pollCount are written before parsing, so they change even when the body
            // is unreadable; pollCount receives the used memory in KB.
            PlatformSdk.gameConfig.endTime = new Date(System.currentTimeMillis()).getTime();
            PlatformSdk.gameConfig.pollCount = ResourceUtil.getUsedMemoryKb(PlatformSdk.appContext);
            JSONObject resultObj = new JSONObject(responseBody);
            // getBoolean throws on a missing or non-boolean status. Control then lands in the
            // catch, which reports code 2 as a network failure does.
            boolean status = resultObj.getBoolean("status");
            if (status) {
                PlatformSdk.gameConfig.loginType = "1";
                JSONObject dataObj = resultObj.getJSONObject("data");
                HashMap<String, Object> resultMap = new HashMap<>();
                HashMap<String, Object> dataMap = new HashMap<>();
                // get() throws JSONException on a missing key, so flag and url must be in the
                // reply.
                resultMap.put("status", resultObj.get("status"));
                resultMap.put("flag", resultObj.get("flag"));
                resultMap.put("url", resultObj.get("url"));
                dataMap.put("uid", dataObj.get("uid"));
                dataMap.put("account", dataObj.get("account"));
                dataMap.put("token", dataObj.get("token"));
                resultMap.put("info", dataMap);
                // The nonce holds JSON with status, flag and url, plus an info object holding uid,
                // account and token.
                String jsonString = ResourceUtil.mapToJson(resultMap);
                PlatformSdk.gameConfig.nonce = jsonString;
                BaseSdk.logDebug("检查token成功--实现自动登录");
                // GlobalState.accessToken takes account, errorCode takes uid and userId takes
                // token; the bundle below reads uid and token back from errorCode and userId.
                GlobalState.accessToken = dataObj.getString("account");
                GlobalState.errorCode = dataObj.getString("uid");
                GlobalState.userId = dataObj.getString("token");
                Bundle bundle = new Bundle();
                bundle.putString("uid", GlobalState.errorCode);
                bundle.putString("token", GlobalState.userId + "");
                // is_guest is read last. If it is missing, GlobalState is already set, but no role
                // info is uploaded and code 2 is sent; a present value becomes "true" or "false".
                bundle.putString("is_guest", dataObj.getBoolean("is_guest") + "");
                // uploadEmptyRoleInfo runs before code 1 is dispatched to the game.
                this.platformSdk.uploadEmptyRoleInfo(PlatformSdk.httpClient, PlatformSdk.gameConfig, PlatformSdk.pData);
                Dispatcher dispatcher = PlatformSdk.loginCallback;
                ((AppActivity.SdkDispatcher) dispatcher).onLoginResult(1, bundle);
                return;
            }
            BaseSdk.logDebug("token无效--调用单平台界面登录");
            // An invalid token opens the login dialog with 1 as the last argument and sends no
            // result code.
            PlatformSdk.showLoginDialog(this.platformSdk, PlatformSdk.appContext, 1);
        } catch (JSONException e) {
            Log.e("SDKERROR", "检查token有效期接口解析异常了");
            e.printStackTrace();
            ((AppActivity.SdkDispatcher) PlatformSdk.loginCallback).onLoginResult(2, new Bundle());
        }
    }

    @Override // app.callback.ResultCallback
    public void onFailure(String error, IOException e) {
        // A network failure reports code 2 with an empty bundle; gameConfig timing is not updated
        // on this path.
        Dispatcher dispatcher = PlatformSdk.loginCallback;
        Bundle bundle = new Bundle();
        ((AppActivity.SdkDispatcher) dispatcher).onLoginResult(2, bundle);
    }
}
