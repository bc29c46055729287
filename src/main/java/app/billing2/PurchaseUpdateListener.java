/*
 * Receives purchase updates from the billing client. When the code is 0 and BillingHelper holds a
 * listener, it consumes each purchase whose purchaseState is not 4 through the listener's
 * googlePayClient, using the pending order stored at launch. A null or empty purchase list
 * dispatches type 2 and logs a cancellation. Non-zero codes are ignored.
 */
package app.billing2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import app.billing.BillingResult;
import app.billing.UpdateListener;
import sdk.BaseSdk;
import app.support.RechargeOrder;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class PurchaseUpdateListener implements UpdateListener {

    public final BillingHelper helper;

    public PurchaseUpdateListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        System.out.println(new StringBuilder().append("支付回调==").append(result.responseCode).toString());
        if (result.responseCode == 0) {
            if (helper.listener != null) {
                System.out.println("通知更新消耗------");
                PaymentCallback callback = helper.listener;
                // The same pending order is paired with every purchase in the list.
                RechargeOrder order = helper.pendingOrder;
                PlatformSdk.GooglePurchaseListener googlePurchaseListener = (PlatformSdk.GooglePurchaseListener) callback;
                System.out.println("购买消耗商品----");
                if (purchases != null && purchases.size() != 0) {
                    for (Purchase purchase : purchases) {
                        System.out.println("购买消耗商品----订单");
                        // purchaseState 为 4 时是待处理状态，其余视为已购买
                        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                            System.out.println("付款完成的订单才消耗");
                            // Source "0" marks purchases consumed straight after a billing flow.
                            googlePurchaseListener.platformSdk.googlePayClient.consumePurchase(googlePurchaseListener, purchase, order, "0");
                        }
                    }
                } else {
                    Dispatcher dispatcher = PlatformSdk.loginCallback;
                    Bundle bundle = new Bundle();
                    ((AppActivity.SdkDispatcher) dispatcher).dispatch(2, bundle);
                    BaseSdk.logDebug("谷歌--取消支付");
                }
            } else {
                System.out.println("billingListener是空的-------");
            }
        }
    }
}
