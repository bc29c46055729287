// Stand-in for the Facebook SDK's default audience (the Facebook SDK is not here).
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
