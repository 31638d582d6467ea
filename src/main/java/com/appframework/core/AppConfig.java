/*
 * Holds a debug flag and an email address, set before ServiceLocator.init.
 */
package com.appframework.core;

/**
 * Settings handed to ServiceLocator.init.
 */
public class AppConfig {
	private boolean debug;
	private String email;

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
