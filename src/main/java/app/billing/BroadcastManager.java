/*
 * Tracks whether one ReceiverRegistry is registered with the Android context for purchase-update
 * and alternative-billing broadcasts, and switches that registration on or off. Both register and
 * unregister lock the registry and check its isRegistered flag before acting, so repeated calls do
 * nothing extra: a second register returns early and an unregister while unregistered only logs.
 */
package app.billing;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * Registers and unregisters the billing broadcast receiver for purchase update and
 * alternative billing events.
 */
public final class BroadcastManager {

  public final Context context;
  /**
   * Created in the constructor with this manager passed in, so the registry can reach back to it;
   * its monitor guards isRegistered in both register and unregister.
   */
  public final ReceiverRegistry receiver;

  public BroadcastManager(
          final Context context, final UpdateListener listener, final ClientBuilder clientBuilder,
          final EventReporter eventReporter
  ) {
    this.context = context;
    this.receiver = new ReceiverRegistry(this, listener, clientBuilder, eventReporter);
  }

  /**
   * Ask receiver to unregister itself from broadcast source.
   */
  public final void unregisterReceiver() {
    final ReceiverRegistry receiver = this.receiver;
    final Context context = this.context;
    synchronized (receiver) {
      if (receiver.isRegistered) {
        context.unregisterReceiver(receiver.broadcastManager.receiver);
        receiver.isRegistered = false;
        return;
      }
      // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
      // registered, so this path logs instead of calling it.
      zzb.zzk("BillingBroadcastManager", "Receiver is not registered.");
    }
  }

  /**
   * Ask receiver to register itself as a receiver for appropriate broadcast events.
   */
  public final void registerReceiver(final boolean isAlternativeBilling) {
    // One filter carries both actions, so a single receiver handles purchase updates and
    // alternative billing events alike.
    final IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
    this.context.getApplicationContext().getPackageName();
    intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
    final ReceiverRegistry receiver = this.receiver;
    final Context context = this.context;

    synchronized (receiver) {
      if (receiver.isRegistered) return;

      // From Android 13 the flags overload declares the receiver's export state; older versions
      // use the two-argument overload.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // 2 is Context.RECEIVER_EXPORTED
        context.registerReceiver(receiver.broadcastManager.receiver, intentFilter, null, null, 2);
      } else {
        final String packageName = receiver.broadcastManager.context.getApplicationContext().getPackageName();
        context.registerReceiver(receiver.broadcastManager.receiver, intentFilter);
      }

      // Set only after registerReceiver returns, so if registration throws the flag stays false
      // and a later call can try again.
      receiver.isRegistered = true;
    }
  }
}
