// Stand-in for Google Play services' task completion listener, for the stand-in Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
