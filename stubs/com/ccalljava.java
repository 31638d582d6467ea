// Stand-in for the native game behind its JNI bridge (not rebuilt): logs each command that the
// game receives.
package com;

import android.util.Log;

public class ccalljava {
    public static void javacallc(String command) {
        Log.i("ccalljava", "game receives: " + command);
    }
}
