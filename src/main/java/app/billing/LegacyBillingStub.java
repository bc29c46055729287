/*
 * Empty class marked deprecated; it declares no fields or methods.
 */
package app.billing;

@Deprecated
public class LegacyBillingStub {
}
