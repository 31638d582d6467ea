// Stand-in for Google Play services' task internals, for the stand-in Task: a completion listener
// with the executor that it runs through.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class CompletionListener<TResult> {
    private final Executor executor;
    private final OnCompleteListener<TResult> listener;

    CompletionListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Tells the listener, through the executor, that the task completed. */
    void onComplete(final Task<TResult> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }
}
