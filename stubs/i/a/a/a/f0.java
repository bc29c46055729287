// Stand-in for Play Billing's client parameters (the billing library is not here): nothing to hold.
package i.a.a.a;

public class f0 {
}
