// Stand-in for the Facebook SDK's sign-in and share screen (Facebook is not here): the user types
// an access token and confirms; the result is RESULT_OK with the token in extra "token". Back
// cancels.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.SignInActivity;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a share shows its link
        SignInActivity.showTokenForm(this, getIntent().getData() == null ? "access token" : getIntent().getDataString(), EXTRA_TOKEN);
    }
}
