/*
 * Callback with four success hooks taking a Bundle and one error hook taking an int code and
 * message.
 */
package net.melsatia;

import android.os.Bundle;

public interface AuthCallback {
    void onSuccess(Bundle data);

    void onRegisterSuccess(Bundle data);

    void onError(int errorCode, String message);

    void onGuestSuccess(Bundle data);

    void onBindSuccess(Bundle data);
}
