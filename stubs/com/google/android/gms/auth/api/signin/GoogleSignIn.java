// Stand-in for Google Sign-In (Google is not here): the client opens the stand-in sign-in screen,
// and its result gives the account with the typed ID token, or, with no token (cancelled), an
// ApiException with status 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN);
        TaskCompletionSource<GoogleSignInAccount> result = new TaskCompletionSource<>();
        if (idToken == null || idToken.isEmpty()) {
            result.setException(new ApiException(12501));
        } else {
            result.setResult(new GoogleSignInAccount(idToken));
        }
        return result.getTask();
    }
}
