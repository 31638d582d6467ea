// Stand-in for Facebook's share dialog (sharing is not rebuilt): logs the link that it would share.
package com.facebook.share.c;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.b.f;

public final class a {
    /** Shows the share dialog for the content. */
    public static void a(Activity activity, f content) {
        Log.i("ShareDialog", "share link: " + content.link);
    }
}
