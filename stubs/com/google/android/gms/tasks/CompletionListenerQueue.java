// Stand-in for Google Play services' task internals, for the stand-in Task: the queue of listeners
// not yet told of completion; each is told once.
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class CompletionListenerQueue<TResult> {
    private final Queue<CompletionListener<TResult>> queue = new ArrayDeque<CompletionListener<TResult>>();

    void add(CompletionListener<TResult> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    /** Tells each queued listener of the completed task, and drops it. */
    void flush(Task<TResult> task) {
        while (true) {
            CompletionListener<TResult> listener;
            synchronized (queue) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.onComplete(task);
        }
    }
}
