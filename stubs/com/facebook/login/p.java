// Stand-in for the Facebook SDK's PKCE code challenge method (shrunk name p; the Facebook SDK is
// not here).
package com.facebook.login;

public enum p {
    S256,
    PLAIN
}
