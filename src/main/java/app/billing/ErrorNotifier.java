/*
 * Runnable that reports a failed purchase-history query: it logs an event built from
 * BillingResponses.ERROR, then gives the listener that error together with the list value from
 * zzaf.zzk().
 */
package app.billing;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.google.android.gms.internal.play_billing.zzaf;

import app.billing.HistoryResponseListener;

public final class ErrorNotifier implements Runnable {

  public final BillingClient client;
  /**
   * Declared as PurchaseHistoryCallback, but run() casts it to HistoryResponseListener, so any
   * other implementation fails with ClassCastException.
   */
  public final PurchaseHistoryCallback listener;

  public ErrorNotifier(
          final BillingClient client, final PurchaseHistoryCallback listener
  ) {
    this.client = client;
    this.listener = listener;
  }

  @Override
  public final void run() {
    final BillingClient in = client;
    final PurchaseHistoryCallback hstListener = listener;
    in.eventReporter.log(PlaybackStateCompatApi21.B(24, 9, BillingResponses.ERROR));
    final zzaf tmp = zzaf.zzk();
    ((HistoryResponseListener) hstListener).onHistoryResponse(BillingResponses.ERROR, tmp);
  }
}
