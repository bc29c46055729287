/*
 * Listener that receives an integer result code and a Bundle of data.
 */
package app.sdk.callback;

import android.os.Bundle;

public interface ResultListener {
    void onResult(int code, Bundle data);
}
