// Stand-in for the Facebook SDK's access token (the Facebook SDK is not here): the token string
// and the current token, set by the last login.
package com.facebook;

public final class AccessToken {
    public static AccessToken current;

    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** Whether a login has given a current token. */
    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }
}
