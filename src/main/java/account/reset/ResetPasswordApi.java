/*
 * Sends the password-reset requests and turns their JSON replies into calls on one shared
 * listener. verifyResetCode, resetPassword and sendVerifyCode each build a ResultCallback, fill a
 * HashMap with the same device and SdkConfig fields plus their own, log it through
 * BaseSdk.logEvent2 and post it with ApiClient.postForm. reportRoleInfo posts a mostly empty role
 * record and ignores the reply. The callbacks read the listener field when a reply arrives. The
 * uid and token fields come from GlobalState, which TempLoginCallback fills after a successful
 * login reply.
 */
package account.reset;

import android.os.Bundle;

import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.util.ResourceUtil;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.sdk.handler.PlatformSdk;
import ads.logutil.MessageUtils;
import net.melsatia.AuthCallback;
import sdk.BaseSdk;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one AuthCallback and sends the password-reset requests. Each reply reaches it as a success
 * call, as onError(2, body) when status is false, or as onError(3, text) when the request itself
 * fails or its reply cannot be read.
 */
public class ResetPasswordApi extends ReferenceHolder<AuthCallback> {

    /**
     * Public so TempLoginCallback can report through it; the anonymous callbacks read this field
     * at reply time, so reassigning it also redirects replies still pending.
     */
    public AuthCallback listener;

    public ResetPasswordApi(AuthCallback listener) {
        this.listener = listener;
    }

    public void verifyResetCode(String type, String account,
                                String reset_code, String areaCode,
                                SdkConfig sdkInfo, ApiClient Api) {
        // Example: {"status":true,"info":"ok"} gives onRegisterSuccess with a Bundle whose info is
        // "ok"; {"status":false,"info":"bad"} passes the whole raw body to onError(2, ...).
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    // 将返回字符串转为JSON
                    JSONObject all = new JSONObject(response);
                    // org.json getBoolean also accepts the strings "true" and "false" in any case;
                    // a number such as 1 throws and ends in the catch below.
                    boolean status = all.getBoolean("status");
                    String msg = all.getString("info"); // 验证码验证
                    if (status) {
                        Bundle bundle = new Bundle();
                        bundle.putString("info", msg);
                        // A verified code is reported through onRegisterSuccess, while
                        // resetPassword uses onGuestSuccess and sendVerifyCode uses onSuccess, so
                        // a caller must listen on the matching method for each step.
                        listener.onRegisterSuccess(bundle);
                    } else {
                        listener.onError(2, response);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks status or info, reaches the listener
                    // as error 3 with the network error text.
                    System.out.println("修改密码--检验验证码异常");
                    listener.onError(3, Api.context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", Api.context.getPackageName(), Api.context)));
                }
            }

            @Override
            public void onFailure(String response, IOException ex) {
                // Only the response text is passed on; the IOException itself is dropped, here and
                // in the other request callbacks.
                listener.onError(3, response);
            }
        };

        // 公共参数
        HashMap<String, Object> params = new HashMap<>();
        // The block of shared fields is repeated in all three requests, so a change to one field
        // has to be made in each; gid, gameid and appkey all take sdkInfo.timeout and so always
        // carry the same value.
        params.put("did", DeviceInfo.getAndroidId(Api.context));
        params.put("lang", DeviceInfo.getLocaleTag(Api.context));
        params.put("pid", sdkInfo.gameId);
        params.put("gid", sdkInfo.timeout);
        params.put("gameid", sdkInfo.timeout);
        params.put("pkid", sdkInfo.mode);
        params.put("osid", "1");
        params.put("code", DeviceInfo.getGameVersion(Api.context));
        params.put("appkey", sdkInfo.timeout);
        // This also stores the configured version in DeviceInfo.deviceModel as a side effect, here
        // and in the other two requests.
        params.put("sdkver", DeviceInfo.deviceModel = sdkInfo.version);
        params.put("cid", sdkInfo.appId);
        params.put("areaid", sdkInfo.platform);
        params.put("aid", sdkInfo.sessionStatus);
        params.put("adtype", sdkInfo.remark);
        params.put("pdata", PlatformSdk.pData);
        params.put("type", type);
        // uid and token are read from GlobalState.errorCode and GlobalState.userId, which
        // TempLoginCallback sets from a successful login reply's uid and token.
        params.put("uid", GlobalState.errorCode);
        params.put("token", GlobalState.userId);
        params.put("account", account);

        // reset_code and areaCode are used only as arguments to MessageUtils.putTwoInMap inside
        // this logging call; nothing else here puts them into params, so removing the call drops
        // their only use.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(
                MessageUtils.putTwoInMap(params, "area_code", areaCode, "verification_code", reset_code),
                "修改密码验证码验证", params, "修改密码验证码验证", params), params);
        // 判断正式域名与测试域名
        if (MessageUtils.isPrefValueEqual(Api.context, ApiUrls.configName, "test", "1")) {
            Api.postForm(ApiUrls.checkCodeUrl, params,
                    callback, true);
        } else {
            Api.postForm(ApiUrls.checkCodeUrl, params,
                    callback, true);
        }
    }

    /**
     * A successful reply reaches the listener through onGuestSuccess with the info text; unlike
     * the other two requests, no uid or token field is sent.
     */
    public void resetPassword(String type, String psw, String id, String areaCode, String verificationCode, SdkConfig sdkInfo, ApiClient Api) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    // 将返回字符串转为JSON
                    JSONObject all = new JSONObject(response);
                    boolean status = all.getBoolean("status");
                    String msg = all.getString("info");
                    if (status) {
                        Bundle bundle = new Bundle();
                        bundle.putString("info", msg);
                        listener.onGuestSuccess(bundle);
                    } else {
                        listener.onError(2, response);
                    }
                } catch (JSONException e) {
                    System.out.println("修改新密码解析异常");
                    listener.onError(3, Api.context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", Api.context.getPackageName(), Api.context)));
                }
            }

            @Override
            public void onFailure(String response, IOException ex) {
                listener.onError(3, response);
            }
        };

        // 公共参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", DeviceInfo.getAndroidId(Api.context));
        params.put("lang", DeviceInfo.getLocaleTag(Api.context));
        params.put("pid", sdkInfo.gameId);
        params.put("gid", sdkInfo.timeout);
        params.put("gameid", sdkInfo.timeout);
        params.put("pkid", sdkInfo.mode);
        params.put("osid", "1");
        params.put("code", DeviceInfo.getGameVersion(Api.context));
        params.put("appkey", sdkInfo.timeout);
        params.put("sdkver", DeviceInfo.deviceModel = sdkInfo.version);
        params.put("cid", sdkInfo.appId);
        params.put("areaid", sdkInfo.platform);
        params.put("aid", sdkInfo.sessionStatus);
        params.put("adtype", sdkInfo.remark);
        params.put("pdata", PlatformSdk.pData);
        params.put("type", type);
        // Only the output of ResourceUtil.encryptPassword is put into params; the plain psw
        // argument is not stored, and account takes the id argument.
        params.put("password", ResourceUtil.encryptPassword(psw));
        params.put("account", id);

        // As in verifyResetCode, areaCode and verificationCode appear only inside this logging
        // call.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(
                MessageUtils.putTwoInMap(params, "area_code", areaCode, "verification_code", verificationCode),
                "发送密码修改", params, "发送密码修改", params), params);

        // 判断正式域名与测试域名
        if (MessageUtils.isPrefValueEqual(Api.context, ApiUrls.configName, "test", "1")) {
            Api.postForm(ApiUrls.resetPasswordUrl, params,
                    callback, true);

        } else {
            Api.postForm(ApiUrls.resetPasswordUrl, params,
                    callback, true);
        }
    }

    // 获取验证码
    public void sendVerifyCode(String type, String account, String areaCode, ApiClient Api, SdkConfig sdkInfo) {
        // This callback reads only status, so a reply without info still succeeds; the method
        // takes ApiClient before SdkConfig, the reverse of the other two requests.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    boolean status = new JSONObject(response).getBoolean("status");
                    if (status) {
                        Bundle bundle = new Bundle();
                        // The success Bundle is empty, so no info text reaches the listener. A
                        // non-JSON body reaches it as error 3.
                        listener.onSuccess(bundle);
                    } else {
                        listener.onError(2, response);
                    }
                } catch (JSONException e) {
                    // Unlike the other callbacks, a parse failure prints the stack trace instead
                    // of a fixed message before reporting error 3.
                    e.printStackTrace();
                    listener.onError(3, Api.context.getString(ResourceUtil.getResourceId("myhw_sdk_string_network_error", "string", Api.context.getPackageName(), Api.context)));
                }
            }

            @Override
            public void onFailure(String response, IOException ex) {
                listener.onError(3, response);
            }
        };

        // 公共参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", DeviceInfo.getAndroidId(Api.context));
        params.put("lang", DeviceInfo.getLocaleTag(Api.context));
        params.put("pid", sdkInfo.gameId);
        params.put("gid", sdkInfo.timeout);
        params.put("gameid", sdkInfo.timeout);
        params.put("pkid", sdkInfo.mode);
        params.put("osid", "1");
        params.put("code", DeviceInfo.getGameVersion(Api.context));
        params.put("appkey", sdkInfo.timeout);
        params.put("sdkver", DeviceInfo.deviceModel = sdkInfo.version);
        params.put("cid", sdkInfo.appId);
        params.put("areaid", sdkInfo.platform);
        params.put("aid", sdkInfo.sessionStatus);
        params.put("adtype", sdkInfo.remark);
        params.put("pdata", PlatformSdk.pData);
        params.put("type", type);
        params.put("uid", GlobalState.errorCode);
        params.put("token", GlobalState.userId);

        // log
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(
                MessageUtils.putTwoInMap(params, "account", account, "area_code", areaCode),
                "获取验证码", params, "获取验证码", params), params);
        if (MessageUtils.isPrefValueEqual(Api.context, ApiUrls.configName, "test", "1")) {
            Api.postForm(ApiUrls.sendCodeUrl, params, callback, true);
        } else {
            Api.postForm(ApiUrls.sendCodeUrl, params, callback, true);
        }
    }

    /**
     * 上报角色信息
     */
    public void reportRoleInfo(ApiClient Api, SdkConfig sdkInfo, String tag) {
        // Only uid carries a value, taken from GlobalState.errorCode; the seven server and role
        // fields are empty strings, and the map is sent as JSON through ResourceUtil.toJson.
        HashMap<String, Object> role = new HashMap<>();
        role.put("uid", GlobalState.errorCode);
        role.put("server_id", "");
        role.put("server_name", "");
        role.put("role_id", "");
        role.put("role_name", "");
        role.put("role_level", "");
        role.put("role_power", "");
        role.put("vip_level", "");

        // Both outcomes are ignored, so the listener never hears whether this report succeeded.
        Api.statLoginSuccess(sdkInfo, new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {}

            @Override
            public void onFailure(String response, IOException ex) {}
        }, tag, ResourceUtil.toJson(role));
    }
}
