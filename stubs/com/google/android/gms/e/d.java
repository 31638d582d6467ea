// Stand-in for Google Play services' task internals (not served): the default executor.
package com.google.android.gms.e;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class d {
    /** Runs on the main thread. */
    static final Executor a = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
}
