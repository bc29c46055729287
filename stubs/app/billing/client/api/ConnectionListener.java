// Stand-in for Play Billing's connection listener (the billing library is not here).
package app.billing.client.api;

import app.billing.BillingResult;

public interface ConnectionListener {
    void onSetupFinished(BillingResult result);
}
