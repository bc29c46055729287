// Stand-in for the Facebook SDK's per-request login callback (shrunk name n_2; the Facebook SDK is
// not here): hands the sign-in screen's result to the login manager with the caller's callback.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class n_2 implements CallbackManagerImpl.Callback {
    private final g0 manager;
    private final FacebookCallback<i0> callback;

    public n_2(g0 manager, FacebookCallback<i0> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}
