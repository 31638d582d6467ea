// Stand-in for Google Play services' task internals (not served): a completion listener with the
// executor that it runs through.
package com.google.android.gms.e;

import java.util.concurrent.Executor;

final class e<TResult> {
    private final Executor executor;
    private final a_2<TResult> listener;

    e(Executor executor, a_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Tells the listener, through the executor, that the task completed. */
    void a(final b_2<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task);
            }
        });
    }
}
