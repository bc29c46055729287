// Stand-in for the Facebook SDK's callback manager type (the Facebook SDK is not here): takes the
// activity results of its sign-in and share screens.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
