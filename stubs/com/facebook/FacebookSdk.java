// Stand-in for Facebook's SDK (sign-in and sharing are not rebuilt).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    /**
     * This only logs, while Facebook's SDK sets itself up for the app.
     */
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
