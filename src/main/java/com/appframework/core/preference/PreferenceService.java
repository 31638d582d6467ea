/*
 * Reads and writes boolean and int settings by key; only getInt takes a caller default.
 */
package com.appframework.core.preference;

public interface PreferenceService {
	boolean getBoolean(String key);
	int getInt(String key, int defaultValue);
	void putBoolean(String key, boolean value);
	void putInt(String key, int value);
}
