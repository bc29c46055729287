package app.login.ui;

import android.content.Context;
import android.view.View;

import java.sql.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.res.util.ResourceUtil;
import account.reset.ResetPasswordApi;
import account.reset.TempLoginCallback;
import ads.logutil.MessageUtils;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import sdk.BaseSdk;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.callback.ApiClient;
import app.tip.TipDialog;

/**
 * Submits the guest recovery form. It validates the input, fills session fields in loginInfo, then
 * posts the account and the encrypted recovery code to the guest login URL.
 */
public class RecoverNextListener implements View.OnClickListener {
    public final RecoverGuestDialog dialog;

    public RecoverNextListener(RecoverGuestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The account is checked before the recovery code, so only the first empty field is
        // reported.
        if (MessageUtils.getTextLength(dialog.accountEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_account_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else if (MessageUtils.getTextLength(dialog.recoveryCodeEdit) == 0) {
            new TipDialog(dialog.context, ResourceUtil.getResourceId("myhw_sdk_string_recovery_code_not_null", "string", dialog.context.getPackageName(), dialog.context)).show();
        } else {
            // 取当前时间
            Date date = new Date(System.currentTimeMillis());
            // startTime and payFlag share one timestamp; payFlag is its decimal string, so 12345
            // becomes "12345".
            dialog.loginInfo.startTime = date.getTime();
            dialog.loginInfo.payFlag = date.getTime() + "";

            dialog.loginInfo.retryCount = ResourceUtil.generateToken(dialog.context);

            ResetPasswordApi presenter = dialog.presenter;
            String account = MessageUtils.getTrimmedText(dialog.accountEdit);
            // The recovery code is trimmed and encrypted once. That same value goes into both
            // params and loginJson.
            String password = ResourceUtil.encryptPassword(dialog.recoveryCodeEdit.getText().toString().trim());
            SdkConfig loginInfo = dialog.loginInfo;
            Context context = dialog.context;
            ApiClient sdkClient = dialog.sdkClient;
            Objects.requireNonNull(presenter);
            String ip = loginInfo.ip;
            String gameId = loginInfo.gameId;
            String pid = loginInfo.pid;
            String areaId = loginInfo.areaId;
            // This also assigns GlobalState.pData, which the pdata param reads back below, so it
            // must run before the map is built.
            String pdata = GlobalState.pData = ResourceUtil.encodePayload(context, ip, loginInfo.sdkVersion);
            TempLoginCallback callback = new TempLoginCallback(presenter, loginInfo, context, sdkClient, pdata);
            Objects.requireNonNull(sdkClient);
            // 上传服务器的登录参数
            HashMap params = new HashMap<>();
            params.put("did", DeviceInfo.getDeviceId(sdkClient.context));
            params.put("lang", DeviceInfo.getLanguage(sdkClient.context));
            params.put("pid", loginInfo.pid);
            params.put("gid", loginInfo.gameId);
            // gid, gameid and appkey all carry gameId.
            params.put("gameid", loginInfo.gameId);
            params.put("pkid", loginInfo.packageId);
            params.put("osid", "1");
            params.put("code", DeviceInfo.getAppCode(sdkClient.context));
            params.put("appkey", loginInfo.gameId);
            // As a side effect this also stores the SDK version into DeviceInfo.sdkVersion.
            params.put("sdkver", DeviceInfo.sdkVersion = loginInfo.sdkVersion);
            params.put("cid", loginInfo.channelId);
            params.put("areaid", loginInfo.areaId);
            params.put("aid", loginInfo.adId);
            params.put("adtype", loginInfo.adType);
            params.put("pdata", GlobalState.pData);
            params.put("account", account);
            params.put("password", password);
            JSONObject object = new JSONObject();
            try {
                object.put("account", account);
                object.put("password", password);
                object.put("ip", loginInfo.ip);
                object.put("gameid", gameId);
                object.put("pid", pid);
                object.put("areaid", areaId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // loginJson holds the same account and encrypted code, plus ip, gameid, pid and
            // areaid.
            loginInfo.loginJson = object.toString();
            // The logged copy drops the password key; params keeps it for the request.
            HashMap logParams = new HashMap<>(params);
            logParams.remove("password");
            BaseSdk.logDebug("临时账号---登陆上传服务器" + logParams);
            BaseSdk.logWithParams("临时账号---登陆上传服务器" + logParams, params);
            // Both loginMode branches post the same request.
            if (loginInfo.loginMode == 1) {
                sdkClient.post(ApiUrls.guestLoginUrl, params, callback, Boolean.TRUE);
            } else {
                sdkClient.post(ApiUrls.guestLoginUrl, params, callback, Boolean.TRUE);
            }
        }
    }
}
