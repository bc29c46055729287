// Stand-in for the Facebook SDK's PKCE code challenge method (the Facebook SDK is not here).
package com.facebook.login;

public enum CodeChallengeMethod {
    S256,
    PLAIN
}
