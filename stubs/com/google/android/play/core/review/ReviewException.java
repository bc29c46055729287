// Stand-in for Play's review exception (Play is not here): its error code. The stand-in review flow
// does not fail.
package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;

public class ReviewException extends ApiException {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
