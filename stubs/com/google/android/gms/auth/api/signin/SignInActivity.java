// Stand-in for Google Sign-In's sign-in screen (Google is not here): the user types an ID token and
// confirms; the result is RESULT_OK with the token in extra "id_token". Back cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    public static final String EXTRA_ID_TOKEN = "id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTokenForm(this, "ID token", EXTRA_ID_TOKEN);
    }

    /** The token field and OK, which returns RESULT_OK with the typed token under extra. */
    public static void showTokenForm(Activity activity, String hint, String extra) {
        EditText token = new EditText(activity);
        token.setHint(hint);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            activity.setResult(RESULT_OK, new Intent().putExtra(extra, token.getText().toString()));
            activity.finish();
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(token);
        layout.addView(ok);
        activity.setContentView(layout);
    }
}
