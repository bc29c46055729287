/*
 * Empty interface marked deprecated; it declares no methods to implement.
 */
package app.billing;

@Deprecated
public interface LegacyCallback {
}
