// Stand-in for Mintegral's internal report request (the ad SDK is not here): a request for a URL.
package com.mbridge.msdk.foundation.same.report;

public class s {
    public final String url;

    public s(String url) {
        this.url = url;
    }

    public static s a(String url) {
        return new s(url);
    }

    public s a() {
        return this;
    }
}
