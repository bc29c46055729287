package app.login.ui;

import android.content.Context;
import android.view.View;

import java.sql.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtil;
import account.reset.ResetPasswordApi;
import account.reset.TempLoginCallback;
import ads.logutil.MessageUtils;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.handler.PlatformSdk;
import sdk.BaseSdk;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.callback.ApiClient;
import app.tip.TipDialog;

/**
 * Submits the guest recovery form. It validates the input, fills session fields in loginInfo, then
 * posts the account and the encrypted recovery code to registerRetrieveUrl.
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

            dialog.loginInfo.retryCount = ResourceUtil.getUsedMemoryKb(dialog.context);

            ResetPasswordApi presenter = dialog.presenter;
            String account = MessageUtils.getTrimmedText(dialog.accountEdit);
            // The recovery code is trimmed and encrypted once. That same value goes into both
            // params and token.
            String password = ResourceUtil.encryptPassword(dialog.recoveryCodeEdit.getText().toString().trim());
            SdkConfig loginInfo = dialog.loginInfo;
            Context context = dialog.context;
            ApiClient sdkClient = dialog.sdkClient;
            Objects.requireNonNull(presenter);
            String ip = loginInfo.channel;
            String gameId = loginInfo.timeout;
            String pid = loginInfo.gameId;
            String areaId = loginInfo.platform;
            // This also assigns PlatformSdk.pData, which the pdata param reads back below, so it
            // must run before the map is built.
            String pdata = PlatformSdk.pData = ResourceUtil.buildPData(context, ip, loginInfo.version);
            TempLoginCallback callback = new TempLoginCallback(presenter, loginInfo, context, sdkClient, pdata);
            Objects.requireNonNull(sdkClient);
            // 上传服务器的登录参数
            HashMap params = new HashMap<>();
            params.put("did", DeviceInfo.getAndroidId(sdkClient.context));
            params.put("lang", DeviceInfo.getLocaleTag(sdkClient.context));
            params.put("pid", loginInfo.gameId);
            params.put("gid", loginInfo.timeout);
            // gid, gameid and appkey all carry timeout.
            params.put("gameid", loginInfo.timeout);
            params.put("pkid", loginInfo.mode);
            params.put("osid", "1");
            params.put("code", DeviceInfo.getGameVersion(sdkClient.context));
            params.put("appkey", loginInfo.timeout);
            // As a side effect this also stores the SDK version into DeviceInfo.deviceModel.
            params.put("sdkver", DeviceInfo.deviceModel = loginInfo.version);
            params.put("cid", loginInfo.appId);
            params.put("areaid", loginInfo.platform);
            params.put("aid", loginInfo.sessionStatus);
            params.put("adtype", loginInfo.remark);
            params.put("pdata", PlatformSdk.pData);
            params.put("account", account);
            params.put("password", password);
            JSONObject object = new JSONObject();
            try {
                object.put("account", account);
                object.put("password", password);
                object.put("ip", loginInfo.channel);
                object.put("gameid", gameId);
                object.put("pid", pid);
                object.put("areaid", areaId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // token holds the same account and encrypted code, plus ip, gameid, pid and
            // areaid.
            loginInfo.token = object.toString();
            // The logged copy drops the password key; params keeps it for the request.
            HashMap logParams = new HashMap<>(params);
            logParams.remove("password");
            BaseSdk.logDebug("临时账号---登陆上传服务器" + logParams);
            BaseSdk.logEvent2("临时账号---登陆上传服务器" + logParams, logParams);
            // Both test branches post the same request.
            if (loginInfo.test == 1) {
                sdkClient.postForm(ApiUrls.registerRetrieveUrl, params, callback, Boolean.TRUE);
            } else {
                sdkClient.postForm(ApiUrls.registerRetrieveUrl, params, callback, Boolean.TRUE);
            }
        }
    }
}
