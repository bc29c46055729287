// Stand-in for Play Billing's consume listener (the billing library is not here).
package app.billing;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
