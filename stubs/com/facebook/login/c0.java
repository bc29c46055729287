// Stand-in for the Facebook SDK's login configuration (shrunk name c0; the Facebook SDK is not
// here): the permissions (a), a nonce (b, made when none is given) and a PKCE code verifier (c_3).
package com.facebook.login;

import java.util.Collection;
import java.util.UUID;

public final class c0 {
    public final Collection<String> a;
    public final String b;
    public final String c_3 = UUID.randomUUID().toString() + UUID.randomUUID();

    /** The third argument is not needed here. */
    public c0(Collection<String> permissions, String nonce, int unused) {
        a = permissions;
        b = nonce != null ? nonce : UUID.randomUUID().toString();
    }
}
