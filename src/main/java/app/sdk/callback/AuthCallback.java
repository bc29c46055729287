/*
 * Callback for an outcome: a Bundle on success, an error string on failure.
 */
package app.sdk.callback;

import android.os.Bundle;

public interface AuthCallback {
    void onSuccess(Bundle bundle);

    void onError(String error);
}
