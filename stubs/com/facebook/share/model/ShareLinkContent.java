// Stand-in for Facebook's link share content (not rebuilt): the link, built by ShareLinkContent.Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    /**
     * The link is a public field here, while Facebook's class exposes it through getContentUrl().
     */
    public final Uri link;

    private ShareLinkContent(Uri link) {
        this.link = link;
    }

    public static final class Builder {
        private Uri link;

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(link);
        }
    }
}
