/*
 * Handles the server's verification of a Google purchase. When data.buy is "1" it drops the stored
 * order, reports code 1 and logs purchase events. Any other buy value and any network failure save
 * the order again through ResourceUtil.saveOrderInfo with a literal "0" and report code 2. The
 * fields carry the order details given at construction into both paths.
 */
package app.sdk.handler;

import android.os.Bundle;

import com.appsflyer.AppsflyerUtil;

import app.callback.ResultCallback;
import app.sdk.callback.Dispatcher;
import app.util.ResourceUtil;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVerifyCallback implements ResultCallback {

    public final String currency;

    public final String price;

    public final String productId;
    public final String receipt;

    public final String serverInfo;

    public PurchaseVerifyCallback(PlatformSdk sdkState, String productId, String price, String currency, String receipt, String serverInfo) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.receipt = receipt;
        this.serverInfo = serverInfo;
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String responseBody) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONObject data = jsonObject.getJSONObject("data");
            String buy = data.getString("buy");
            // is_first_pay is read before buy is checked, so a reply without it throws even when
            // verification failed.
            String isFirstPay = data.getString("is_first_pay");
            if (buy.equals("1")) {
                System.out.println("后端验证谷歌补单成功--" + responseBody);
                // The stored order for productId is removed only here, after buy is "1"; both
                // failure paths save it again instead.
                ResourceUtil.removeOrder(PlatformSdk.appContext, this.productId);
                Dispatcher dispatcher = PlatformSdk.loginCallback;
                Bundle bundle = new Bundle();
                ((AppActivity.SdkDispatcher) dispatcher).onPayResult(1, bundle);
                // is_first_pay "2" adds the iap_users event through both AppsflyerUtil and ResourceUtil.logAnalyticsEvent.
                if (isFirstPay.equals("2")) {
                    AppsflyerUtil.LogEvent(PlatformSdk.appContext, "iap_users", new HashMap<>());
                    ResourceUtil.logAnalyticsEvent(PlatformSdk.appContext, "iap_users", new Bundle());
                }
                // Revenue is sent as af_revenue to AppsFlyer and as value to logAnalyticsEvent, both using
                // the price given at construction.
                HashMap<String, Object> eventValue2 = new HashMap<>();
                eventValue2.put("af_revenue", this.price);
                AppsflyerUtil.LogEvent(PlatformSdk.appContext, "iap_events", eventValue2);
                Bundle params2 = new Bundle();
                params2.putString("value", this.price);
                ResourceUtil.logAnalyticsEvent(PlatformSdk.appContext, "iap_events", params2);
            } else {
                // String.valueOf on the String price yields the same text, or "null" if price is
                // null.
                ResourceUtil.saveOrderInfo(PlatformSdk.appContext, this.productId, this.currency, this.receipt, "0", this.serverInfo, String.valueOf(this.price));
                System.out.println("后端验证谷歌补单失败--");
                Dispatcher dispatcher2 = PlatformSdk.loginCallback;
                Bundle bundle2 = new Bundle();
                ((AppActivity.SdkDispatcher) dispatcher2).onPayResult(2, bundle2);
            }
        } catch (JSONException e) {
            // A parse error only prints the stack trace: no result code reaches the game, and the
            // order is neither removed nor saved.
            e.printStackTrace();
        }
    }

    @Override // app.callback.ResultCallback
    public void onFailure(String error, IOException e) {
        // A network failure stores the order in the same way as a rejected verification, then
        // reports code 2.
        ResourceUtil.saveOrderInfo(PlatformSdk.appContext, this.productId, this.currency, this.receipt, "0", this.serverInfo, String.valueOf(this.price));
        System.out.println("后端验证谷歌补单失败--" + error);
        Dispatcher dispatcher = PlatformSdk.loginCallback;
        Bundle bundle = new Bundle();
        ((AppActivity.SdkDispatcher) dispatcher).onPayResult(2, bundle);
    }
}
