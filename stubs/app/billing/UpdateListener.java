// Stand-in for Play Billing's purchases-updated listener (the billing library is not here).
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface UpdateListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
