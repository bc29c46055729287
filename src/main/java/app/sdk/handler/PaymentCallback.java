/*
 * Handles the server's reply to an order request. A true status launches a Google Play purchase
 * with the returned order data. A false status either reattaches the SDK to the context or shows
 * an update dialog with the server's message. Unreadable JSON and network failures report code 2
 * to the game through the shared dispatcher.
 */
package app.sdk.handler;

import android.content.Context;
import android.os.Bundle;

import app.callback.ResultCallback;
import app.sdk.callback.Dispatcher;
import app.sdk.callback.ResultListener;
import app.tip.TipDialog;
import ui.dialog.update.UpdateDialog;
import sdk.SdkImpl;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCallback implements ResultCallback {
    public final Context context;
    /**
     * Order request parameters; googlePayType and server must be present, since a missing one
     * throws NullPointerException, which the JSONException catch does not handle.
     */
    public final HashMap params;

    public final PlatformSdk sdkState;

    public PaymentCallback(PlatformSdk sdkState, HashMap params, Context context) {
        this.sdkState = sdkState;
        this.params = params;
        this.context = context;
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String responseBody) throws IOException {
        String productId;
        try {
            JSONObject result = new JSONObject(responseBody);
            boolean status = result.getBoolean("status");
            if (status) {
                JSONObject response = new JSONObject(responseBody);
                JSONObject data = response.getJSONObject("data");
                String dev_goodsid = data.getString("dev_goodsid");
                String usdAmount = data.getString("usd_amount");
                // OrderID is optional; without it an empty string is passed as the order argument
                // to launchPurchase.
                if (data.has("OrderID")) {
                    productId = data.getString("OrderID");
                } else {
                    productId = "";
                }
                // googlePayType "0" buys with type "inapp"; any other value, for example "1", buys
                // with "subs".
                if (this.params.get("googlePayType").equals("0")) {
                    this.sdkState.googlePayClient.launchPurchase(this.sdkState.googlePayListener, "inapp", productId, this.params.get("server").toString(), usdAmount, dev_goodsid);
                    return;
                } else {
                    this.sdkState.googlePayClient.launchPurchase(this.sdkState.googlePayListener, "subs", productId, this.params.get("server").toString(), usdAmount, dev_goodsid);
                    return;
                }
            }
            String message = result.getString("info");
            String code = result.getString("code");
            // Only code "10000" reattaches through SdkImpl; any other code, for example "10001",
            // shows the update dialog with the info text.
            if (code.equals("10000")) {
                SdkImpl.getInstance().onAttachContext(this.context);
            } else {
                UpdateDialog updateDialog = new UpdateDialog(PlatformSdk.appContext, new ResultListener() {
                    @Override
                    public void onResult(int requestCode, Bundle data2) {
                    }
                }, "1", message);
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
            }
        } catch (JSONException e) {
            // Any missing or mistyped key, including info or code on the false branch, lands here
            // and reports code 2 with an errorMessage entry.
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "支付失败");
            ((AppActivity.SdkDispatcher) PlatformSdk.loginCallback).onPayResult(2, bundle);
        }
    }

    @Override // app.callback.ResultCallback
    public void onFailure(String error, IOException e) {
        System.out.println("支付失败了");
        TipDialog customDialog = new TipDialog(this.context, error);
        customDialog.show();
        // A network failure shows a TipDialog with the error text and then reports code 2 with an
        // empty bundle.
        Dispatcher dispatcher = PlatformSdk.loginCallback;
        Bundle bundle = new Bundle();
        ((AppActivity.SdkDispatcher) dispatcher).onPayResult(2, bundle);
    }
}
