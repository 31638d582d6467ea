/*
 * Holds the outcome of a task that completes once. setResult and setException complete it and
 * throw on a second call, while trySetResult and trySetException return false instead. The
 * completion fields change only under mLock. Listeners queued through addOnCompleteListener are
 * flushed outside the lock, both when the task completes and whenever a listener is added to a
 * task that is already complete.
 */
package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Task completed once with either a result or an exception; mComplete marks completion, and
 * mResult or mException holds the outcome.
 */
final class TaskImpl<TResult> extends Task<TResult> {
	// Lock to control access to everything guarded with @GuardedBy("mLock")
	private final Object mLock = new Object();
	/**
	 * Listeners wait here until a flush runs them; each is wrapped together with the executor it
	 * should run on.
	 */
	private final CompletionListenerQueue<TResult> mListenerQueue = new CompletionListenerQueue<>();

	// Fields guarded with @GuardedBy("mLock")
	@GuardedBy("mLock")
	private boolean mComplete;
	@GuardedBy("mLock")
	private TResult mResult;
	@GuardedBy("mLock")
	private Exception mException;

	@GuardedBy("mLock")
	private final void checkNotComplete() {
		// The set... methods run this check under the lock; the trySet... methods instead return
		// false when mComplete is already set.
		Preconditions.checkState(!mComplete, "Task is already complete");
	}

	private final void flushIfComplete() {
		synchronized (mLock) {
			// Nothing more happens while incomplete. Once mComplete is true, a listener added after
			// completion still gets the same mListenerQueue.flush(this) call the setters make.
			if (!mComplete) return;
		}
		mListenerQueue.flush(this);
	}

	@Override
	public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		// Listeners added without an executor run through the main-thread executor.
		return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
	}

	@Override
	public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
		// The listener is queued before completion is checked. If the task completes between these
		// two lines, the setter's flush sees it; otherwise flushIfComplete finds mComplete set.
		// Either way, a racing completion still reaches the listener.
		mListenerQueue.add(new CompletionListener(executor, listener));
		flushIfComplete();
		return this;
	}

	public final void setException(Exception exception) {
		// Checked before the lock, so a null exception throws and leaves the task incomplete.
		Preconditions.checkNotNull(exception, "Exception must not be null");

		synchronized (mLock) {
			// Check and set happen in one locked block, so only one of two racing completions can
			// set mComplete.
			checkNotComplete();
			mComplete = true;
			this.mException = exception;
		}

		// Called after the lock is released, so code reached from here can call back into this
		// task without holding mLock.
		mListenerQueue.flush(this);
	}
	
	public final void setResult(TResult result) {
		synchronized (mLock) {
			checkNotComplete();
			mComplete = true;
			// setResult has no null check, so a null result completes the task like any other
			// value.
			this.mResult = result;
		}

		mListenerQueue.flush(this);
	}

	public final boolean trySetException(Exception exception) {
		Preconditions.checkNotNull(exception, "Exception must not be null");

		synchronized (mLock) {
			// Non-throwing variant: a second completion is reported by returning false, and the
			// stored outcome is kept.
			if (mComplete) return false;
			mComplete = true;
			this.mException = exception;
		}

		mListenerQueue.flush(this);
		return true;
	}

	public final boolean trySetResult(TResult result) {
		synchronized (mLock) {
			if (mComplete) return false;
			mComplete = true;
			this.mResult = result;
		}

		mListenerQueue.flush(this);
		return true;
	}
}
