/*
 * Sends a purchase token to the billing service and turns the reply into a BillingResult for the
 * listener. Success, error code and exception each reach the listener exactly once with the token.
 * Outcomes other than success are also logged through the client's event reporter. The result is
 * delivered only through the listener, and call() returns null.
 */
package app.billing;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Consumes a purchase by its token and reports the result to the listener.
 */
public final class PurchaseConsumeTask implements Callable<Object> {

  public final BillingClient client;
  public final ConsumeParams params;
  public final ConsumeResponseListener listener;

  public PurchaseConsumeTask(
          final BillingClient client, final ConsumeParams params,
          final ConsumeResponseListener listener
  ) {
    this.client = client;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    final BillingClient in = client;
    final ConsumeParams prms = params;
    final ConsumeResponseListener lstnr = listener;
    // Runs before the try block, so a null client throws NullPointerException to the caller
    // instead of reaching the listener.
    Objects.requireNonNull(in);
    String purchaseToken = prms.token;

    try {
      zzb.zzj("BillingClient", "Consuming purchase with token: " + purchaseToken);

      int responseCode;
      // Stays empty on the path that returns only a code, so those results carry an empty debug
      // message.
      String debugMessage = "";

      // supportsSubscriptions picks the call: zze returns a Bundle holding a code and a debug
      // message, while zza returns a bare int code.
      if (in.supportsSubscriptions) {
        final zzm service = in.service;
        final String packageName = in.context.getPackageName();
        final boolean enablePendingPurchases = in.supportsSubscriptions;
        final String playBillingLibraryVersion = in.playBillingLibraryVersion;
        final Bundle extraParams = new Bundle();
        if (enablePendingPurchases) {
          extraParams.putString("playBillingLibraryVersion", playBillingLibraryVersion);
        }
        Bundle bundle = service.zze(9, packageName, purchaseToken, extraParams);
        // Bundle.getInt yields 0 when the key is missing, so a reply without RESPONSE_CODE counts
        // as success below.
        responseCode = bundle.getInt("RESPONSE_CODE");
        debugMessage = zzb.zzg(bundle, "BillingClient");
      } else {
        responseCode = in.service.zza(3, in.context.getPackageName(), purchaseToken);
      }

      final BillingResult result = BillingResponses.create(responseCode, debugMessage);
      // Only code 0 counts as success; any other code is logged to the event reporter before the
      // listener gets the same result.
      if (responseCode == 0) {
        zzb.zzj("BillingClient", "Successfully consumed purchase.");
        lstnr.onConsumeResponse(result, purchaseToken);
      } else {
        zzb.zzk("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
        in.eventReporter.log(
                PlaybackStateCompatApi21.B(23, 4, result)
        );
        lstnr.onConsumeResponse(result, purchaseToken);
      }
    } catch (final Exception e) {
      zzb.zzl("BillingClient", "Error consuming purchase!", e);
      in.eventReporter.log(
              PlaybackStateCompatApi21.B(29, 4, BillingResponses.FATAL_ERROR)
      );
      lstnr.onConsumeResponse(BillingResponses.FATAL_ERROR, purchaseToken);
    }
    return null;
  }
}
