/*
 * Lazily created, process-wide holder for the billing client and for the callback and pending
 * order. ProductQueryCallback stores the callback and order after launching a billing flow, and
 * PurchaseUpdateListener reads them when purchases arrive.
 */
package app.billing2;

import app.billing.Disposable;
import app.support.RechargeOrder;

// 谷歌单例类
public class BillingHelper {

    public static BillingHelper instance;
    public Disposable billingClient;
    public PaymentCallback listener;
    public RechargeOrder pendingOrder;

    public boolean isReady() {
        Disposable disposable = this.billingClient;
        return disposable != null && disposable.isReady();
    }

    public static BillingHelper getInstance() {
        // Checks again inside the lock so that two threads racing past the first check create only
        // one instance.
        if (instance == null) {
            synchronized (BillingHelper.class) {
                if (instance == null) {
                    instance = new BillingHelper();
                }
            }
        }
        return instance;
    }
}
