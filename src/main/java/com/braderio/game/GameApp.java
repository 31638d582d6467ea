/*
 * Registers four services under string keys with ServiceLocator when the process starts, then
 * initializes the locator with a non-debug AppConfig, and after that starts the Facebook SDK and
 * activates app-event logging. On terminate, the locator is shut down before the superclass call.
 */
package com.braderio.game;

import android.app.Application;

import com.appframework.core.AppConfig;
import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.impl.PreferenceServiceImpl;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.braderio.game.service.impl.AdMobService;
import com.braderio.game.service.impl.AnalyticsService;
import com.braderio.game.service.impl.CCallServiceImpl;

public class GameApp extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig config = new AppConfig();
		config.setDebug(false);
		config.setEmail("developer@example.com");
		ServiceLocator.register("WALLF_PREFERENCE_SERVICE", new PreferenceServiceImpl());
		ServiceLocator.register("AD_SERVICE", new AdMobService());
		ServiceLocator.register("ANALYTICS_SERVICE", new AnalyticsService());
		ServiceLocator.register("CCALL_SERVICE", new CCallServiceImpl());

		// This call comes after every register call, so all four services are in the locator when
		// init runs.
		ServiceLocator.init(this, config);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
	}
	@Override
	public void onTerminate() {
		ServiceLocator.shutdown();
		super.onTerminate();
	}
}
