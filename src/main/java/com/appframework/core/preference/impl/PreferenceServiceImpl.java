/*
 * Implements PreferenceService over one private SharedPreferences file that is opened in onCreate.
 * Every get and put needs onCreate to have run, and onCreate needs the context to be set first;
 * ServiceLocator.init does both in that order.
 */
package com.appframework.core.preference.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.appframework.core.preference.PreferenceService;
import com.appframework.core.service.BaseService;

/**
 * Keeps the values in the app's SharedPreferences; an unset boolean reads false.
 */
public class PreferenceServiceImpl extends BaseService implements PreferenceService {
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	@Override
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	@Override
	public void putBoolean(String key, boolean value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read right after a put already sees the new value.
		preferences.edit().putBoolean(key, value).apply();
	}

	@Override
	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
