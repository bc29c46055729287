/*
 * Reports a restored purchase once its consumption succeeds, pairing it with an order built from
 * the local cache in PurchaseManager.queryUnconsumedPurchases. Failures and a missing callback are
 * only logged.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

import app.billing.BillingResult;
import app.billing.ConsumeResponseListener;
import app.support.RechargeOrder;
import app.sdk.handler.PlatformSdk;

// 恢复消费回调实现   消费未消耗订单
public final class RestoreConsumeCallback implements ConsumeResponseListener {

    public final PaymentCallback callback;
    /**
     * When built by queryUnconsumedPurchases, its date is always "000", and that value arrives in
     * the currency position.
     */
    public final RechargeOrder order;
    public final String source;
    public final Purchase purchase;

    public RestoreConsumeCallback(PaymentCallback cb, RechargeOrder purch, String key, Purchase o) {
        this.callback = cb;
        this.order = purch;
        this.source = key;
        this.purchase = o;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String outToken) {
        PaymentCallback cb = this.callback;
        RechargeOrder purch = this.order;
        String key = this.source;
        Purchase o = this.purchase;

        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            if (cb != null) {
                System.out.println(new StringBuilder().append("付款未消耗订单补单+").append(purch.id).toString());
                String str = o.a;
                String productId = o.b;
                String orderId = purch.id;  // 补单id
                String p1 = purch.title;  // 商品名，也就是商品id
                double p2 = purch.amount;
                String p3 = purch.date;  // 货币单位
                ((PlatformSdk.GooglePurchaseListener) cb).onPurchaseComplete(key, outToken, str, productId, orderId, p1, p2, p3);
            } else {
                int responseCode2 = billingResult.responseCode;
                String debugMessage = billingResult.debugMessage;
                System.out.println(new StringBuilder().append("消费失败 code : ").append(responseCode2).append(" message : ").append(debugMessage).toString());
            }
        } else {
            System.out.println(new StringBuilder().append("消费失败----code===").append(responseCode).toString());
        }
    }
}
