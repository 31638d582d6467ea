// Stand-in for Google Play services' Task, cut to the listener members that TaskImpl has: the served
// Task asks for thirteen more abstract members.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    /** Adds a listener run on the main thread. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** Adds a listener run through the executor. */
    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);
}
