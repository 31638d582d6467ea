/*
 * Keeps one static name-to-object map shared by the whole process. register fills it. init then
 * creates a main-thread Scheduler, hands each BaseService the context and calls its onCreate, in
 * the order the services were registered. getService and ServiceProvider read the map, and
 * shutdown empties it. A service registered after init is stored but is never given a context or
 * created.
 */
package com.appframework.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appframework.core.service.BaseService;
import com.appframework.core.service.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Services registered by name, created by init in registration order.
 */
public final class ServiceLocator {
	/**
	 * A LinkedHashMap keeps insertion order, which init follows. Registering a name again replaces
	 * the object but keeps the name's first position.
	 */
	private static final Map<String, Object> services = new LinkedHashMap<String, Object>();
	private static Scheduler scheduler;

	private ServiceLocator() {
	}

	public static void register(String name, Object service) {
		services.put(name, service);
	}

	public static void init(Context context, AppConfig config) {
		scheduler = new Scheduler();
		for (Object service : services.values()) {
			// Objects that are not a BaseService are only stored; they get no context and no
			// onCreate.
			if (service instanceof BaseService) {
				((BaseService) service).setContext(context);
				((BaseService) service).onCreate();
			}
		}
	}

	public static Object getService(String name) {
		return services.get(name);
	}

	public static <T> ServiceProvider<T> getProvider(String name) {
		return new ServiceProvider<T>(name);
	}

	public static Scheduler getScheduler() {
		return scheduler;
	}

	public static void shutdown() {
		services.clear();
	}

	/**
	 * Runs tasks on the main thread.
	 */
	public static class Scheduler extends Handler {
		Scheduler() {
			super(Looper.getMainLooper());
		}

		public boolean schedule(Runnable task, long delayMillis) {
			return postDelayed(task, delayMillis);
		}
	}
}
