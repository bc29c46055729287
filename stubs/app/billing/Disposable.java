// Stand-in for Play Billing's client API (the billing library is not here); i.a.a.a.d is the client.
package app.billing;

import android.app.Activity;

import app.billing.client.api.BillingFlowParams;
import app.billing.client.api.ConnectionListener;
import app.billing2.ProductQueryCallback;

public interface Disposable {
    boolean isReady();

    /** Starts the connection. */
    void g(ConnectionListener listener);

    BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    void queryPurchasesAsync(TokenHolder params, HistoryResponseListener listener);

    void queryProductDetailsAsync(ResponseHolder params, ProductQueryCallback listener);

    /** Ends the connection. */
    void dispose();
}
