// Stand-in for Google+'s share intent builder (not served): builds the ACTION_SEND Intent for the
// Google+ app.
package com.google.android.gms.c.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class a {
    private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus");

    public a(Activity activity) {
    }

    /** Sets the MIME type. */
    public a a(String type) {
        intent.setType(type);
        return this;
    }

    /** Sets the text. */
    public a a(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    /** Sets the link. */
    public a a(Uri link) {
        intent.putExtra("link", link.toString());
        return this;
    }

    /** The share Intent. */
    public Intent a() {
        return intent;
    }
}
