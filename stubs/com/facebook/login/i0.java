// Stand-in for the Facebook SDK's login result (shrunk name i0; the Facebook SDK is not here): its
// access token (a_4).
package com.facebook.login;

import i.d.t;

public final class i0 {
    public final t a_4;

    public i0(t accessToken) {
        a_4 = accessToken;
    }
}
