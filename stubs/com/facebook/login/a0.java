// Stand-in for the Facebook SDK's login behaviour (shrunk name a0; the Facebook SDK is not here).
package com.facebook.login;

public enum a0 {
    NATIVE_WITH_FALLBACK
}
