/*
 * Login outcome callback: a result Bundle on success, an error string otherwise.
 */
package app.sdk.callback;

import android.os.Bundle;

public interface LoginCallback {
    void onSuccess(Bundle bundle);

    void onError(String error);
}
