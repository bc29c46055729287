// Stand-in for the Facebook SDK's login configuration (the Facebook SDK is not here): the
// permissions, a nonce (made when none is given) and a PKCE code verifier.
package com.facebook.login;

import java.util.Collection;
import java.util.UUID;

public final class LoginConfiguration {
    public final Collection<String> permissions;
    public final String nonce;
    public final String codeVerifier = UUID.randomUUID().toString() + UUID.randomUUID();

    /** The third argument is not needed here. */
    public LoginConfiguration(Collection<String> permissions, String nonce, int unused) {
        this.permissions = permissions;
        this.nonce = nonce != null ? nonce : UUID.randomUUID().toString();
    }
}
