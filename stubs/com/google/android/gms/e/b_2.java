// Stand-in for Google Play services' task (not served): a result that completion listeners are told of.
package com.google.android.gms.e;

import java.util.concurrent.Executor;

public abstract class b_2<TResult> {
    /** Adds a listener run on the main thread. */
    public abstract b_2<TResult> a(a_2<TResult> listener);

    /** Adds a listener run through the executor. */
    public abstract b_2<TResult> a(Executor executor, a_2<TResult> listener);
}
