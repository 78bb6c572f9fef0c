/*
 * The Android application class. On create it stores the application context in a static field and
 * counts started activities through lifecycle callbacks. It also hands out a single analytics
 * tracker, built the first time it is asked for.
 */
package com.lanvovik.portal.constants;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class. It publishes the application context for Constant and BuildManager,
 * and keeps isInBackground from the number of started activities.
 */
public class UrlConstant extends Application {

	public static Context applicationContext;
	/**
	 * Stays true until the first activity starts, so code that reads it during start-up sees the
	 * app as in the background.
	 */
	public static boolean isInBackground = true;

	/**
	 * A count rather than a flag: Android starts the next activity before stopping the previous
	 * one, so a switch goes 1, 2, 1 and never reports the app as in the background.
	 */
	private int startedActivities = 0;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				startedActivities++;
				isInBackground = false;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivities--;
				isInBackground = startedActivities == 0;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * One tracker for the whole app, made on first use.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		}
		return mTracker;
	}
}
