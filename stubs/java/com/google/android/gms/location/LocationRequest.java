package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest, which cannot be had here. The stand-in
 * LocationClient reads the interval and priority when it registers with the LocationManager.
 */
public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private long interval = 3600000L;
	private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	long getInterval() {
		return interval;
	}

	int getPriority() {
		return priority;
	}
}
