package app.account;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.res.util.ResourceUtil;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import sdk.BaseSdk;
import app.support.SdkConfig;
import app.core.sdk.data.UserSession;
import app.support.GlobalState;
import app.support.outline.gen.Outline;
import app.tip.TipDialog;

/**
 * Handles the delete-account button. It requires the agreement box to be ticked, then posts the
 * deletion request with device, config and session fields.
 */
public class AccountCancelClickListener implements View.OnClickListener {
    public final DeleteAccountDialog page;

    public AccountCancelClickListener(DeleteAccountDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {

        // Nothing is sent while the box is unchecked; the user only sees the tip.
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
                        JSONObject resultObject = new JSONObject(response);
                        // If the reply is not JSON or lacks "info", the stack trace is printed and
                        // no dialog appears.
                        String info = resultObject.getString("info");
                        new TipDialog(page.context, info).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg, IOException e) {
                    // On a network failure the error message text is shown as it stands.
                    new TipDialog(page.context, errorMsg).show();
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("did", DeviceInfo.getDeviceId(apiClient.context));
            params.put("lang", DeviceInfo.getLanguage(apiClient.context));
            params.put("pid", sdkConfig.pid);
            params.put("gid", sdkConfig.gameId);
            params.put("gameid", sdkConfig.gameId);
            params.put("pkid", sdkConfig.packageId);
            params.put("osid", "1");
            params.put("code", DeviceInfo.getVersionCode(apiClient.context));
            params.put("appkey", sdkConfig.gameId);
            // This assignment also overwrites the shared DeviceInfo.sdkVersion with the config
            // value before it is sent.
            params.put("sdkver", DeviceInfo.sdkVersion = sdkConfig.sdkVersion);
            params.put("cid", sdkConfig.channelId);
            params.put("areaid", sdkConfig.areaId);
            params.put("aid", sdkConfig.aid);
            params.put("adtype", sdkConfig.adType);
            params.put("pdata", GlobalState.pdata);
            // Session values are read as they stand. A HashMap accepts null, so an absent value is
            // sent as null.
            params.put("uid", UserSession.uid);
            params.put("token", UserSession.token);
            BaseSdk.logDebug("注销账号" + params);
            BaseSdk.logWithParams("注销账号" + params, params);
            if (Outline.isConfigEqual(apiClient.context, ApiUrls.TEST_FLAG_KEY, "test", "1")) {
                apiClient.postRequest(ApiUrls.DELETE_ACCOUNT_URL, params, callback, Boolean.TRUE);
            } else {
                apiClient.postRequest(ApiUrls.DELETE_ACCOUNT_URL, params, callback, Boolean.TRUE);
            }
        }
    }
}
