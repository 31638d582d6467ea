package com.google.android.gms.e;

import com.google.android.gms.common.internal.z;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Task completed once with either a result or an exception; c marks completion, and d_3 or e holds
 * the outcome.
 */
final class j<TResult> extends b_2<TResult> {
	// Lock to control access to everything guarded with @GuardedBy("mLock")
	private final Object a = new Object();
	private final h<TResult> b = new h<>();

	// Fields guarded with @GuardedBy("mLock")
	@GuardedBy("mLock")
	private boolean c;
	@GuardedBy("mLock")
	private TResult d_3;
	@GuardedBy("mLock")
	private Exception e;

	// Private method.
	@GuardedBy("mLock")
	private final void a() {
		// The a(...) setters run this check under the lock; the b(...) setters instead return
		// false when c is already set.
		z.a(!c, "Task is already complete");
	}

	private final void b() {
		synchronized (a) {
			// Nothing more happens while incomplete. Once c is true, a listener added after
			// completion still gets the same b.a(this) call the setters make.
			if (!c) return;
		}
		b.a(this);
	}

	// Overriden methods.
	@Override
	public final b_2<TResult> a(a_2<TResult> listener) {
		return a(d.a, listener);
	}

	@Override
	public final b_2<TResult> a(Executor executor, a_2<TResult> listener) {
		b.a(new e(executor, listener));
		b();
		return this;
	}

	public final void a(Exception exception) {
		z.a(exception, "Exception must not be null");

		synchronized (a) {
			// Check and set happen in one locked block, so only one of two racing completions can
			// set c.
			a();
			c = true;
			this.e = exception;
		}

		// Called after the lock is released, so code reached from here can call back into this
		// task without holding a.
		b.a(this);
	}
	
	public final void a(TResult result) {
		synchronized (a) {
			a();
			c = true;
			this.d_3 = result;
		}

		b.a(this);
	}

	public final boolean b(Exception exception) {
		z.a(exception, "Exception must not be null");

		synchronized (a) {
			// Non-throwing variant: a second completion is reported by returning false, and the
			// stored outcome is kept.
			if (c) return false;
			c = true;
			this.e = exception;
		}

		b.a(this);
		return true;
	}

	public final boolean b(TResult result) {
		synchronized (a) {
			if (c) return false;
			c = true;
			this.d_3 = result;
		}

		b.a(this);
		return true;
	}
}
