// Stand-in for the state of Play Billing's client that the app/billing pieces read (the billing
// library is not here); i.a.a.a.d is the client that fills it.
package app.billing;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzm;

public abstract class BillingClient {
    public Context context;
    public BroadcastManager broadcastManager;
    public EventReporter eventReporter;
    public zzm service;
    /** Consuming with extra parameters; off here, so PurchaseConsumeTask consumes through zza. */
    public boolean supportsSubscriptions;
    public String playBillingLibraryVersion;
}
