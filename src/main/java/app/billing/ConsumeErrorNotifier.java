/*
 * Runnable that reports a failed consume: it logs an event built from BillingResponses.ERROR
 * through the client's event reporter, then passes that same error and the purchase token from the
 * consume parameters to the listener.
 */
package app.billing;

import android.support.v4.media.session.PlaybackStateCompatApi21;

public final class ConsumeErrorNotifier implements Runnable {
  public final BillingClient client;
  public final ConsumeResponseListener listener;
  public final ConsumeParams params;

  public ConsumeErrorNotifier(
      final BillingClient client, final ConsumeResponseListener listener,
      final ConsumeParams params
  ) {
    this.client = client;
    this.listener = listener;
    this.params = params;
  }

  @Override
  public final void run() {
    final BillingClient in = client;
    final ConsumeResponseListener lstnr = listener;
    final ConsumeParams prms = params;
    in.eventReporter.log(PlaybackStateCompatApi21.B(24, 4, BillingResponses.ERROR));
    lstnr.onConsumeResponse(BillingResponses.ERROR, prms.token);
  }
}
