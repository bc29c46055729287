// Stand-in for Play Billing's consume parameters (the billing library is not here).
package app.billing;

public class ConsumeParams {
    public String token;
}
