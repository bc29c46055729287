// Stand-in for the Facebook SDK's default audience (shrunk name s; the Facebook SDK is not here).
package com.facebook.login;

public enum s {
    FRIENDS
}
