// Stand-in for Play services' API exception (Play services are not here): a failed call's status
// code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
    }
}
