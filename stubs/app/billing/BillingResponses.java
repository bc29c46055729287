// Stand-in for Play Billing's table of results (the billing library is not here).
package app.billing;

public class BillingResponses {
    public static final BillingResult ERROR = create(6, "An internal error occurred.");
    public static final BillingResult FATAL_ERROR = create(6, "A fatal error occurred.");

    public static BillingResult create(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
