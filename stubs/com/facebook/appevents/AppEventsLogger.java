// Stand-in for Facebook's app event logger (not rebuilt).
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    /**
     * This only logs, while Facebook's logger records an app-activation event.
     */
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "app activated: " + context.getPackageName());
    }
}
