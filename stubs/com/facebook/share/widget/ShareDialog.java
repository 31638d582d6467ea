// Stand-in for Facebook's share dialog (sharing is not rebuilt): logs the link that it would share.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    /**
     * This only logs, while Facebook's class shows a share dialog.
     */
    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "share link: " + content.link);
    }
}
