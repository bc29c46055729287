/*
 * Receives AccountPresenter's outcomes; it reports failure status 3 for login and 2 for temporary
 * registration.
 */
package net.melsatia;

import android.os.Bundle;

import app.sdk.callback.Dispatcher;

public interface ResultCallback {


    void onLoginSuccess(Dispatcher handler, Bundle data);

    void onFailure(int status, String message);

    void onAccountSuccess(Dispatcher handler, Bundle data, String account, String pwd);
}
