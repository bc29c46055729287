// Stand-in for Play Billing's internal log-event builder, which the app/billing pieces reach under this
// name (the billing library is not here): it describes a failed billing operation.
package android.support.v4.media.session;

import app.billing.BillingResult;

public class PlaybackStateCompatApi21 {
    public static Object B(int failureReason, int operation, BillingResult result) {
        return "billing operation " + operation + " failed (" + failureReason + "): " + result.responseCode + " "
                + result.debugMessage;
    }
}
