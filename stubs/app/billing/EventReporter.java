// Stand-in for Play Billing's event logger (the billing library is not here): logs to Logcat.
package app.billing;

import android.util.Log;

public class EventReporter {
    public void log(Object event) {
        Log.i("BillingClient", String.valueOf(event));
    }
}
