// Stand-in for Play Billing's client (no Play Store here): it connects and is ready, and answers
// later, on the main thread as Play does, from the store stand-in zzm, which sells nothing and where
// nothing is owned: no products are found and a launched flow is unavailable.
package i.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingClient;
import app.billing.BillingResponses;
import app.billing.BillingResult;
import app.billing.BroadcastManager;
import app.billing.ConsumeErrorNotifier;
import app.billing.ConsumeParams;
import app.billing.ConsumeResponseListener;
import app.billing.Disposable;
import app.billing.ErrorNotifier;
import app.billing.EventReporter;
import app.billing.HistoryResponseListener;
import app.billing.ListenerNotifier;
import app.billing.PurchaseConsumeTask;
import app.billing.ResponseHolder;
import app.billing.TokenHolder;
import app.billing.UpdateListener;
import app.billing.client.api.BillingFlowParams;
import app.billing.client.api.ConnectionListener;
import app.billing.client.api.ProductDetails;
import app.billing2.ProductQueryCallback;

public class d extends BillingClient implements Disposable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public d(f0 params, Context context, UpdateListener listener, Object unused) {
        this.context = context;
        this.eventReporter = new EventReporter();
        this.broadcastManager = new BroadcastManager(context, listener, null, eventReporter);
        this.service = new zzm();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void g(ConnectionListener listener) {
        // Setup finishes before this method returns, and no service is bound; the Play Billing
        // library instead binds to the Play Store and reports setup to the listener later.
        broadcastManager.registerReceiver(false);
        ready = true;
        listener.onSetupFinished(BillingResponses.create(0, ""));
    }

    @Override
    public void dispose() {
        broadcastManager.unregisterReceiver();
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(ResponseHolder params, ProductQueryCallback listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (Object product : params.purchases) {
            for (ProductDetails details : service.products) {
                if (details.productId.equals(((ResponseHolder.Details) product).token)) {
                    found.add(details);
                }
            }
        }
        handler.post(() -> listener.handleQueryResult(BillingResponses.create(0, ""), found));
    }

    /** The flow hands over the purchase of the product that is owned; without one, billing is unavailable (3). */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the first product in the params is checked, and no purchase screen opens, unlike
        // the Play Billing library. When that product is already owned, its existing purchase is
        // posted to the update listener as a new purchase.
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        for (Purchase purchase : service.owned) {
            if (purchase.c.optString("productId").equals(product.productId)) {
                UpdateListener listener = broadcastManager.receiver.listener;
                handler.post(() -> listener.onPurchasesUpdated(BillingResponses.create(0, ""), Collections.singletonList(purchase)));
                return BillingResponses.create(0, "");
            }
        }
        BillingResult result = BillingResponses.create(3, "Billing is unavailable.");
        handler.post(new ListenerNotifier(this, result));
        return result;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            new ConsumeErrorNotifier(this, listener, params).run();
            return;
        }
        handler.post(() -> new PurchaseConsumeTask(this, params, listener).call());
    }

    @Override
    public void queryPurchasesAsync(TokenHolder params, HistoryResponseListener listener) {
        if (!ready) {
            new ErrorNotifier(this, listener).run();
            return;
        }
        handler.post(() -> listener.onHistoryResponse(BillingResponses.create(0, ""), zzaf.zzj(service.owned)));
    }
}
