package app.account;

import android.os.Bundle;

import app.sdk.callback.AuthCallback;

/**
 * Ignores every result. The OrderRecordDialog argument is not kept.
 */
public class NoopCallback implements AuthCallback {
    @Override
    public void onSuccess(Bundle data) {
    }

    @Override
    public void onError(String error) {
    }

    public NoopCallback(OrderRecordDialog orderDialog) {
    }
}
