package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics v2 EasyTracker, which cannot be had here. It keeps only the
 * members the app calls and writes each screen start/stop and event to the log instead of
 * sending it anywhere.
 */
public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static final EasyTracker instance = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return instance;
	}

	/**
	 * The app uses the tracker returned here only to send events.
	 */
	public static EasyTracker getTracker() {
		return instance;
	}

	/**
	 * Nothing is read from the context: this stand-in has no configuration.
	 */
	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
