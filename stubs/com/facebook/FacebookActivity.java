// Stand-in for the Facebook SDK's sign-in and share screen (Facebook is not here): the user types
// an access token and confirms; the result is RESULT_OK with the token in extra "token". Back
// cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText token = new EditText(this);
        // a share shows its link
        token.setHint(getIntent().getData() == null ? "access token" : getIntent().getDataString());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(token);
        layout.addView(ok);
        setContentView(layout);
    }
}
