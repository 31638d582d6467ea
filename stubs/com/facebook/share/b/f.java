// Stand-in for Facebook's link share content (not rebuilt): the link, built by f.a.
package com.facebook.share.b;

import android.net.Uri;

public final class f {
    public final Uri link;

    private f(Uri link) {
        this.link = link;
    }

    public static final class a {
        private Uri link;

        /** Sets the link. */
        public a a(Uri link) {
            this.link = link;
            return this;
        }

        /** Builds the content. */
        public f a() {
            return new f(link);
        }
    }
}
