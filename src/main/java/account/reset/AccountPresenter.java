/*
 * Drives account login and temporary-account registration against the SDK server and reports
 * outcomes through a net.melsatia.ResultCallback. login posts a form to ApiUrls.loginUrl and
 * registerTemporary calls ApiClient.registerTempAccount. Each response handler parses JSON with a
 * boolean "status" and stamps timing and memory figures on the SdkConfig. On success it copies
 * uid, token and account into GlobalState and saved strings, then calls uploadUserInfo. Unless
 * parsing throws, it then sends a login performance stat for either outcome. The SdkConfig passed
 * in is shared mutable state: each call overwrites its nonce, loginType, endTime and pollCount,
 * and login also overwrites token.
 */
package account.reset;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsflyerUtil;

import app.callback.ApiClient;
import app.login.ui.GuestRegister;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.sdk.handler.PlatformSdk;
import app.util.ResourceUtil;
import net.melsatia.ResultCallback;
import sdk.BaseSdk;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录以及账号流程
 */
public class AccountPresenter extends ReferenceHolder<ResultCallback> {

    // 成员变量
    public ResultCallback listener;

    /**
     * Account name and recovery code from the last successful registerTemporary response; null
     * until then.
     */
    public String tempAccount;
    public String tempRecoveryCode;
    /**
     * Set from the response's "is_reg" flag in registerTemporary.
     */
    public boolean isRegistered = false;

    /**
     * Keeps the listener that outcomes are reported to; the inherited ref field is left unset.
     */
    public AccountPresenter(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 账号登录
     */

    public void login(final Context context, ApiClient apiClient, String username, String userpassword, String areaCode, SdkConfig config, Dispatcher handler1) {

        // These four values feed only the JSON summary stored in config.token below; ipAddress
        // also goes into the pData build.
        String ipAddress = config.channel;
        String uid = config.timeout;
        String productId = config.gameId;
        String area = config.platform;
        // 设置昵称
        String nickname = GlobalState.nickname = ResourceUtil.buildPData(context, ipAddress, config.version);

        // Handles the login response; every failure it reports uses status 3, whether the request
        // failed, the server returned status false, or parsing threw.
        app.callback.ResultCallback resultCallback1 = new app.callback.ResultCallback() {

            @Override
            public void onFailure(String errorMessage, IOException e) {
                System.out.println("示例账号登录错误");
                // Request-level failure: the transport's error text goes straight to the listener.
                listener.onFailure(3, errorMessage);
            }

            @Override
            public void onSuccess(String content) throws IOException {
                // Any exception, such as non-JSON content or a missing key, is caught and the
                // listener gets status 3 with the network error text.
                try {
                    // endTime becomes the current epoch milliseconds; wrapping the value in
                    // java.sql.Date and calling getTime returns the same number.
                    Date epochDate = new Date(System.currentTimeMillis());
                    config.endTime = epochDate.getTime();
                    config.pollCount = ResourceUtil.getUsedMemoryKb(context);
                    JSONObject jsonObject = new JSONObject(content);
                    // getBoolean throws if "status" is missing or not boolean-like, which lands in
                    // the catch below.
                    boolean isSuccess = jsonObject.getBoolean("status");
                    if (isSuccess) {
                        config.loginType = "1";
                        JSONObject jsonObject1 = new JSONObject(content);
                        JSONObject data = jsonObject1.getJSONObject("data");
                        // config.nonce gets a compact copy of the reply, {"status": ..., "info":
                        // {token, uid, account, is_guest}}, serialized by ResourceUtil.mapToJson.
                        HashMap<String, Object> jsonMap = new HashMap<>();
                        HashMap<String, Object> infoMap = new HashMap<>();
                        jsonMap.put("status", jsonObject.get("status"));
                        infoMap.put("token", data.get("token"));
                        infoMap.put("uid", data.get("uid"));
                        infoMap.put("account", data.get("account"));
                        infoMap.put("is_guest", data.get("is_guest"));
                        jsonMap.put("info", infoMap);
                        String jsonString = ResourceUtil.mapToJson(jsonMap);
                        config.nonce = jsonString;
                        // 获取其他信息 构建包回调对象
                        Bundle bundle = new Bundle();
                        // getString throws when a key is missing, so a reply lacking uid, account
                        // or token ends in the catch and is reported with the network error text.
                        bundle.putString("uid", "" + data.getString("uid"));
                        bundle.putString("name", "" + data.getString("account"));
                        bundle.putString("token", "" + data.getString("token"));
                        // is_guest is stored as a boolean here, while registerTemporary stores it
                        // as a string.
                        bundle.putBoolean("is_guest", data.getBoolean("is_guest"));
                        // GlobalState.accessToken receives the account name, errorCode the uid and
                        // userId the token; the else branch clears all three to "".
                        GlobalState.accessToken = data.getString("account");
                        GlobalState.errorCode = data.getString("uid");
                        GlobalState.userId = data.getString("token");

                        // The same three values are persisted under the keys "Uid", "Token" and
                        // "Account" through ResourceUtil.saveString.
                        ResourceUtil.saveString(context, "Uid", data.getString("uid"));
                        ResourceUtil.saveString(context, "Token", data.getString("token"));
                        ResourceUtil.saveString(context, "Account", data.getString("account"));
                        // Must follow the GlobalState.errorCode assignment above, because
                        // uploadUserInfo reads the uid from there; it is passed the pData nickname
                        // built at the start.
                        uploadUserInfo(apiClient, config, nickname);

                        // Runs before the stat upload below; an exception thrown by the listener
                        // is caught below, reported as status 3, and that upload is skipped.
                        listener.onLoginSuccess(handler1, bundle);

                    } else {
                        // On status false the server's "info" text is stored in config.nonce and
                        // sent to the listener; a missing "info" throws into the catch.
                        String error = new JSONObject(content).getString("info");
                        config.loginType = "0";
                        config.nonce=error+"";
                        GlobalState.userId = "";
                        GlobalState.accessToken = "";
                        GlobalState.errorCode = "";
                        listener.onFailure(3, error);
                    }

                    // Sent for success and failure alike, after the listener call; EmptyCallback
                    // discards its result.
                    apiClient.statLoginPerformance(config, new EmptyCallback(AccountPresenter.this), nickname);

                } catch (Exception e) {
                    System.out.println("示例账号登录异常");
                    listener.onFailure(3, context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", context.getPackageName(), context)));
                }


            }
        };

        // Request form: pid is config.gameId, while gid, gameid and appkey all take
        // config.timeout; account, password and area_code come from the caller.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getAndroidId(apiClient.context));
        params.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
        params.put("pid", config.gameId);
        params.put("gid", config.timeout);
        params.put("gameid", config.timeout);
        params.put("pkid", config.mode);
        params.put("osid", "1");
        params.put("code", DeviceInfo.getGameVersion(apiClient.context));
        params.put("appkey", config.timeout);
        // The assignment inside the call also sets DeviceInfo.deviceModel to config.version.
        params.put("sdkver", DeviceInfo.deviceModel = config.version);
        params.put("cid", config.appId);
        params.put("areaid", config.platform);
        params.put("aid", config.sessionStatus);
        params.put("adtype", config.remark);
        params.put("pdata", PlatformSdk.pData);
        params.put("account", username);
        params.put("password", userpassword);
        params.put("area_code", areaCode);
        // A password-free summary of the attempt is kept in config.token; a JSONException here
        // only prints a stack trace and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            // 向 JSONObject 添加数据
            jsonObject.put("account", username);
            jsonObject.put("ip", ipAddress);
            jsonObject.put("gameid", uid);
            jsonObject.put("pid", productId);
            jsonObject.put("areaid", area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        config.token=jsonString;
        // 日志中不记录密码
        HashMap<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("password");
        BaseSdk.logDebug("登陆上传服务器" + logParams);
        BaseSdk.logEvent2("登陆上传服务器" + logParams, logParams);
        // Both branches post the same form to ApiUrls.loginUrl with the flag true; the reply goes
        // to resultCallback1.
        if (config.test == 1) {
            apiClient.postForm(ApiUrls.loginUrl, params, resultCallback1, true);
        } else {
            apiClient.postForm(ApiUrls.loginUrl, params, resultCallback1, true);

        }

    }

    /**
     * The uid argument is passed through as given; callers pass the nickname or PlatformSdk.pData. The
     * "uid" inside the JSON comes from GlobalState.errorCode. Role fields are empty strings and
     * the result is ignored.
     */
    public void uploadUserInfo(ApiClient apiClient, SdkConfig config, String uid) {
        HashMap<String, Object> jsonMap = new HashMap<>();  // 创建一个 HashMap 用于存储 JSON 数据

        // Callers must set GlobalState.errorCode first; login and registerTemporary both assign it
        // just before calling here.
        jsonMap.put("uid", GlobalState.errorCode);
        jsonMap.put("server_id", "");
        jsonMap.put("server_name", "");
        jsonMap.put("role_id", "");
        jsonMap.put("role_name", "");
        jsonMap.put("role_level", "");
        jsonMap.put("role_power", "");
        jsonMap.put("vip_level", "");

        // 将 Map 转换为 JSON 字符串
        String jsonString = ResourceUtil.toJsonString(jsonMap);
        apiClient.statLoginSuccess(config, new app.callback.ResultCallback() {
            @Override
            public void onFailure(String errorMessage, IOException e) {

            }

            @Override
            public void onSuccess(String content) throws IOException {

            }
        }, uid, jsonString);
    }


    /**
     * Creates a temporary account through ApiClient.registerTempAccount; every failure it reports
     * uses status 2, and success goes to onAccountSuccess with the account and password.
     */
    public void registerTemporary(final Context context, final ApiClient apiClient, SdkConfig sdkConfig, Dispatcher handler) {
        apiClient.registerTempAccount(sdkConfig, new app.callback.ResultCallback() {
            @Override
            public void onFailure(String errorMessage, IOException e) {
                System.out.println("注册临时账号错误");
                listener.onFailure(2, errorMessage);
            }

            @Override
            public void onSuccess(String content) throws IOException {
                BaseSdk.logDebug("示例海外临时账号注册成功");
                // Only JSONException is caught here, unlike login; any other exception propagates
                // out of onSuccess instead of reaching the listener.
                try {
                    Date epochDate = new Date(System.currentTimeMillis());
                    sdkConfig.endTime = epochDate.getTime();
                    sdkConfig.pollCount = ResourceUtil.getUsedMemoryKb(context);
                    JSONObject jsonObject = new JSONObject(content);
                    boolean isSuccess = jsonObject.getBoolean("status");
                    if (isSuccess) {// 账号注册成功
                        sdkConfig.loginType = "1";
                        JSONObject jsonObject1 = new JSONObject(content);
                        JSONObject data = jsonObject1.getJSONObject("data");
                        // Unlike login, the nonce copy also keeps the reply's password and state
                        // fields.
                        HashMap<String, Object> jsonMap = new HashMap<>();
                        HashMap<String, Object> infoMap = new HashMap<>();
                        jsonMap.put("status", jsonObject.get("status"));
                        infoMap.put("token", data.get("token"));
                        infoMap.put("uid", data.get("uid"));
                        infoMap.put("account", data.get("account"));
                        infoMap.put("password", data.get("password"));
                        infoMap.put("state", data.get("state"));
                        infoMap.put("is_guest", data.get("is_guest"));
                        jsonMap.put("info", infoMap);
                        String jsonString = ResourceUtil.mapToJson(jsonMap);
                        sdkConfig.nonce = jsonString;
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", "" + data.getString("uid"));
                        bundle.putString("token", "" + data.getString("token"));
                        // is_guest goes into the bundle as the text "true" or "false".
                        bundle.putString("is_guest", "" + data.getBoolean("is_guest"));
                        GlobalState.accessToken = data.getString("account");
                        GlobalState.errorCode = data.getString("uid");
                        GlobalState.userId = data.getString("token");
                        ResourceUtil.saveString(context, "Uid", data.getString("uid"));
                        ResourceUtil.saveString(context, "Token", data.getString("token"));
                        ResourceUtil.saveString(context, "Account", data.getString("account"));
                        // A missing is_reg or account throws as well, before the login record and
                        // the stat upload.
                        isRegistered = data.getBoolean("is_reg");
                        tempAccount = data.getString("account");
                        // A missing "recoverycode" throws before the login record, and the catch
                        // reports status 2.
                        tempRecoveryCode = data.getString("recoverycode");

                        // Only a reply with is_reg true saves the recovery image through
                        // GuestRegister and logs a "registration" event to AppsFlyer and through
                        // ResourceUtil.
                        if (isRegistered) {
                            GuestRegister guestRegister = new GuestRegister(context, handler, sdkConfig, apiClient);
                            guestRegister.saveRecoveryImage(tempAccount, tempRecoveryCode);
                            AppsflyerUtil.LogEvent(context, "registration", new HashMap<>());
                            ResourceUtil.logEvent(context, "registration", new Bundle());
                        }

                        //注册账号第一次记录登录账号信息
                        ResourceUtil.saveLoginRecord(context, GlobalState.errorCode, tempAccount, tempRecoveryCode, data.getBoolean("is_guest"), "0");

                        // Here the upload gets PlatformSdk.pData, not a nickname built in this
                        // method.
                        uploadUserInfo(apiClient, sdkConfig, PlatformSdk.pData);

                        // data.get throws on a missing key, so account and password must both be
                        // present for the listener to hear of success.
                        listener.onAccountSuccess(handler, bundle, "" + data.get("account"), "" + data.get("password"));
                    } else {// 账号注册失败
                        // Status false clears the same three GlobalState fields as login and
                        // reports the server's info text with status 2.
                        String error = new JSONObject(content).getString("info");
                        sdkConfig.loginType = "0";
                        sdkConfig.nonce = error+"";
                        GlobalState.userId = "";
                        GlobalState.accessToken = "";
                        GlobalState.errorCode = "";

                        listener.onFailure(2, error);
                    }
                    // Sent after either branch with PlatformSdk.pData; its result is discarded.
                    apiClient.statLoginPerformance(sdkConfig, new EmptyCallback(AccountPresenter.this), PlatformSdk.pData);

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("临时注册账号解析异常");
                    listener.onFailure(2, context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", context.getPackageName(), context)));
                }

            }
        }, true);
    }
}
