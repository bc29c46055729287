/*
 * Result callback whose two methods do nothing. The GuestRegister argument is not stored, so the
 * performance report's result is discarded.
 */
package app.login.ui;

import java.io.IOException;

import app.callback.ResultCallback;

public class NoOpRegisterCallback implements ResultCallback {

    public NoOpRegisterCallback(GuestRegister register) {

    }

    @Override
    public void onSuccess(String response) throws IOException {

    }

    @Override
    public void onFailure(String response, IOException e) {

    }
}
