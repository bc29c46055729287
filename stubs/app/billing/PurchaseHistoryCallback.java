// Stand-in for Play Billing's owned-purchases listener type (the billing library is not here);
// HistoryResponseListener is that listener.
package app.billing;

public interface PurchaseHistoryCallback {
}
