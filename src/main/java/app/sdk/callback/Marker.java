/*
 * Member-less type, passed to SdkActivityListener.startLogin with a context and link.
 */
package app.sdk.callback;

public interface Marker {
}
