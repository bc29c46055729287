/*
 * Member-less interface; handlers cast it to AppActivity.SdkDispatcher to send results.
 */
package app.sdk.callback;

public interface Dispatcher {
}
