// Stand-in for Play Billing's owned-purchases listener (the billing library is not here).
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface HistoryResponseListener extends PurchaseHistoryCallback {
    void onHistoryResponse(BillingResult result, List<Purchase> purchases);
}
