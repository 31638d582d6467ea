/*
 * Base type that holds the Context given through setContext and offers an empty onCreate hook for
 * subclasses.
 */
package com.appframework.core.service;

import android.content.Context;

/**
 * A service that ServiceLocator.init gives its context and then creates.
 */
public class BaseService {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void onCreate() {
	}
}
