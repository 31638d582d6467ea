// Stand-in for Google Play services' task internals (not served): the queue of listeners not yet
// told of completion; each is told once.
package com.google.android.gms.e;

import java.util.ArrayDeque;
import java.util.Queue;

final class h<TResult> {
    private final Queue<e<TResult>> queue = new ArrayDeque<e<TResult>>();

    /** Queues a listener. */
    void a(e<TResult> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    /** Tells each queued listener of the completed task, and drops it. */
    void a(b_2<TResult> task) {
        while (true) {
            e<TResult> listener;
            synchronized (queue) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.a(task);
        }
    }
}
