// Stand-in for the Facebook SDK's sharer type (the Facebook SDK is not here): the result of a
// share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
