// Stand-in for Play Billing's result (the billing library is not here): 0 is OK, any other code a failure.
package app.billing;

public class BillingResult {
    public int responseCode;
    public String debugMessage;
}
