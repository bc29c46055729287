// Stand-in for the Facebook SDK's link content (the Facebook SDK is not here): the link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
