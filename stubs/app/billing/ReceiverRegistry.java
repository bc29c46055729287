// Stand-in for Play Billing's purchases-updated receiver (the billing library is not here): it holds
// the client's update listener; no store here sends it a broadcast.
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverRegistry extends BroadcastReceiver {
    public final BroadcastManager broadcastManager;
    public final UpdateListener listener;
    public boolean isRegistered;

    public ReceiverRegistry(BroadcastManager broadcastManager, UpdateListener listener, ClientBuilder clientBuilder,
                            EventReporter eventReporter) {
        this.broadcastManager = broadcastManager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
