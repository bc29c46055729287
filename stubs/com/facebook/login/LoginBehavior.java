// Stand-in for the Facebook SDK's login behaviour (the Facebook SDK is not here).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
