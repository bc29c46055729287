// Stand-in for Play Billing's client builder type (the billing library is not here).
package app.billing;

public class ClientBuilder {
}
