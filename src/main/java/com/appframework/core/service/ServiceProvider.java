/*
 * Resolves a service name through ServiceLocator on every get, so it returns null before register
 * or after shutdown.
 */
package com.appframework.core.service;

import com.appframework.core.ServiceLocator;

/**
 * Looks its service up each time, so it always reaches the one registered now.
 */
public class ServiceProvider<T> {
	private final String name;

	public ServiceProvider(String name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public T get() {
		return (T) ServiceLocator.getService(name);
	}
}
