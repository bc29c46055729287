// Stand-in for the Facebook SDK's exception (the Facebook SDK is not here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
