/*
 * Runs when the confirm button on a DeleteAccountDialog is clicked. If the page's registerTipBox
 * is unchecked, it shows a tip and stops. Otherwise it builds a form from device data, SdkConfig
 * fields and static PlatformSdk and GlobalState values, then posts it to ApiUrls.closeUrl through
 * the page's ApiClient. The callback shows the server's "info" text or the failure message in a
 * TipDialog on the page's context.
 */
package app.account;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtil;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.handler.PlatformSdk;
import sdk.BaseSdk;
import app.support.SdkConfig;
import app.support.GlobalState;
import ads.logutil.MessageUtils;
import app.tip.TipDialog;

public class AccountCancelClickListener implements View.OnClickListener {
    public final DeleteAccountDialog page;

    public AccountCancelClickListener(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {

        // Nothing is posted unless the checkbox is checked; the unchecked path only shows a
        // localized string looked up by resource name.
        if (!page.registerTipBox.isChecked() ) {
            Context context = page.context;
            new TipDialog(context, ResourceUtil.getResString("myhw_sdk_string_delete_account_tip1", "string", context.getPackageName(), page.context)).show();
        } else {
            ApiClient apiClient = page.apiClient;
            SdkConfig sdkConfig = page.sdkConfig;
            ResultCallback callback = new ResultCallback() {

                @Override
                public void onSuccess(String response) throws IOException {

                    try {
                        // A non-JSON body or one without an "info" string throws JSONException,
                        // which is only printed, so the user sees no dialog in that case.
                        JSONObject resultObject = new JSONObject(response);
                        String info = resultObject.getString("info");
                        new TipDialog(page.context, info).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg, IOException e) {
                    // The error message is shown as received; the IOException is not used.
                    new TipDialog(page.context, errorMsg).show();
                }
            };
            HashMap<String, Object> params = new HashMap<>();
            params.put("did", DeviceInfo.getAndroidId(apiClient.context));
            params.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
            params.put("pid", sdkConfig.gameId);
            params.put("gid", sdkConfig.timeout);
            params.put("gameid", sdkConfig.timeout);
            params.put("pkid", sdkConfig.mode);
            params.put("osid", "1");
            params.put("code", DeviceInfo.getGameVersion(apiClient.context));
            params.put("appkey", sdkConfig.timeout);
            // This assignment also overwrites the shared DeviceInfo.deviceModel with the config
            // value before it is sent.
            params.put("sdkver", DeviceInfo.deviceModel = sdkConfig.version);
            params.put("cid", sdkConfig.appId);
            params.put("areaid", sdkConfig.platform);
            params.put("aid", sdkConfig.sessionStatus);
            params.put("adtype", sdkConfig.remark);
            params.put("pdata", PlatformSdk.pData);
            params.put("uid", GlobalState.errorCode);
            params.put("token", GlobalState.userId);
            // Both log calls carry the whole parameter map, token included.
            BaseSdk.logDebug("注销账号" + params);
            BaseSdk.logEvent2("注销账号" + params, params);
            // Both branches make the same call with the same arguments, so the "test" preference
            // has no effect on the request.
            if (MessageUtils.isPrefValueEqual(apiClient.context, ApiUrls.configName, "test", "1")) {
                apiClient.postForm(ApiUrls.closeUrl, params, callback, Boolean.TRUE);
            } else {
                apiClient.postForm(ApiUrls.closeUrl, params, callback, Boolean.TRUE);
            }
        }
    }
}
