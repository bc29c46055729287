/*
 * Result callback whose success and failure handlers both do nothing, whatever the reply.
 */
package app.sdk.handler;

import app.callback.ResultCallback;

import java.io.IOException;

public class NoOpCallback implements ResultCallback {
    public NoOpCallback(PlatformSdk platformSdk) {
    }

    @Override // app.callback.ResultCallback
    public void onSuccess(String responseBody) throws IOException {
    }

    @Override // app.callback.ResultCallback
    public void onFailure(String error, IOException e) {
    }
}
