/*
 * Runnable that hands a BillingResult to the purchase-update listener held by the client's
 * broadcast receiver registry, passing null as the purchase list. When that registry has no
 * listener set, it only logs a message.
 */
package app.billing;

import app.billing2.PurchaseUpdateListener;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.Objects;

public final class ListenerNotifier implements Runnable {
  public final BillingResult result;
  public final BillingClient client;

  public ListenerNotifier(final BillingClient in, final BillingResult result) {
    this.client = in;
    this.result = result;
  }

  @Override
  public final void run() {
    final BillingClient in = client;
    final BillingResult billingResult = result;
    // The listener is cast to PurchaseUpdateListener below, so it must implement that interface or
    // the call throws ClassCastException.
    if (in.broadcastManager.receiver.listener != null) {
      final UpdateListener listener = in.broadcastManager.receiver.listener;
      ((PurchaseUpdateListener) listener).onPurchasesUpdated(billingResult, null);
    } else {
      Objects.requireNonNull(in.broadcastManager.receiver);
      zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
    }
  }
}
