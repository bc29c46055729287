/*
 * Receives a request's outcome: a tagged IOException, or the response string.
 */
package app.callback;

import java.io.IOException;

public interface ResultCallback {
    void onFailure(String tag, IOException e);
    void onSuccess(String response) throws IOException;
}
