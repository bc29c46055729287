// Stand-in for the Facebook SDK's login target app (the Facebook SDK is not here): its name is
// its toString().
package com.facebook.login;

public enum LoginTargetApp {
    FACEBOOK("facebook");

    private final String targetApp;

    LoginTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    @Override
    public String toString() {
        return targetApp;
    }
}
