// Stand-in for the Facebook SDK's login target app (shrunk name j0; the Facebook SDK is not here):
// f is its name.
package com.facebook.login;

public enum j0 {
    FACEBOOK("facebook");

    public final String f;

    j0(String f) {
        this.f = f;
    }
}
