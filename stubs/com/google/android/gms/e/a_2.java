// Stand-in for Google Play services' task completion listener (not served).
package com.google.android.gms.e;

public interface a_2<TResult> {
    /** The task completed. */
    void a(b_2<TResult> task);
}
