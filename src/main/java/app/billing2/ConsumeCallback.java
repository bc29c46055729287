/*
 * Handles the result of consuming a purchase started by PurchaseManager.consumePurchase and, on
 * success, reports it through the listener's onPurchaseComplete. What is reported depends on the
 * purchase and the order. An empty a() takes product, price and currency from the manager. An
 * order id of "000" is consumed without reporting. Otherwise the order supplies id, title, amount
 * and date. Failures and a missing callback are only logged.
 */
package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import app.billing.BillingResult;
import app.billing.ConsumeResponseListener;
import app.support.RechargeOrder;
import app.sdk.handler.PlatformSdk;

// 消费回调实现 ConsumeResponseListener
public final class ConsumeCallback implements ConsumeResponseListener {

    /**
     * Its fields are read when the response arrives, not when consumption starts, so a
     * launchPurchase made in between changes what the empty-a() branch reports.
     */
    public final PurchaseManager purchaseManager;
    public final PaymentCallback callback;
    public final Purchase purchase;
    public final String source;
    public final RechargeOrder order;

    public ConsumeCallback(PurchaseManager manager, PaymentCallback cb, Purchase purch, String src, RechargeOrder rechargeOrder) {
        this.purchaseManager = manager;
        this.callback = cb;
        this.purchase = purch;
        this.source = src;
        this.order = rechargeOrder;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String outToken) {

        PurchaseManager manager = this.purchaseManager;
        PaymentCallback cb = this.callback;
        Purchase purch = this.purchase;
        String src = this.source;
        RechargeOrder rechargeOrder = this.order;

        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            if (cb != null) {
                String orderId;
                String productId;
                String token;
                double usdAmount;
                String oType;

                // An empty a() marks the pre-registration case, so the token passed here is null
                // or empty. The order may be the placeholder built in queryUnconsumedPurchases.
                if (TextUtils.isEmpty(purch.a())) {
                    System.out.println("消耗预注册订单");
                    orderId = purch.a;
                    String productId2 = purch.b;
                    token = purch.a();
                    productId = manager.productId;
                    usdAmount = manager.price;
                    oType = manager.currency;
                    ((PlatformSdk.GooglePurchaseListener) cb).onPurchaseComplete(src, outToken, orderId, productId2, token, productId, usdAmount, oType);

                } else if (rechargeOrder.id.equals("000")) {
                    // Reached only when a() is non-empty and the order id is "000", which is also
                    // orderType's default in PurchaseManager; the purchase is consumed but nothing
                    // is reported.
                    System.out.println("支付成功未消耗的订单不补");
                } else {
                    // rechargeOrder must be non-null here. Its date field goes in the currency
                    // position, matching what ProductQueryCallback stores in currentOrder.date.
                    System.out.println(new StringBuilder().append("正常订单+").append(manager.orderType).toString());
                    orderId = purch.a;
                    String productId2 = purch.b;
                    token = rechargeOrder.id;
                    productId = rechargeOrder.title;
                    usdAmount = rechargeOrder.amount;
                    oType = rechargeOrder.date;
                    ((PlatformSdk.GooglePurchaseListener) cb).onPurchaseComplete(src, outToken, orderId, productId2, token, productId, usdAmount, oType);
                }
            } else {
                // With no callback, a successful consume only logs the code and debug message.
                int responseCode2 = billingResult.responseCode;
                String debugMessage = billingResult.debugMessage;
                System.out.println(new StringBuilder().append("消费失败 code : ").append(responseCode2).append(" message : ").append(debugMessage).toString());
            }
        } else {
            System.out.println(new StringBuilder().append("消费失败----code===").append(responseCode).toString());
        }
    }
}
