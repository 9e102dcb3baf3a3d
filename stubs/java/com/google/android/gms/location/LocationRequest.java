package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest, which cannot be had here. The stand-in
 * LocationClient reads the interval when it registers with the LocationManager.
 */
public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long interval = 3600000L;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	/**
	 * The app asks for high accuracy only, which the stand-in serves from every enabled provider.
	 */
	public LocationRequest setPriority(int priority) {
		// The priority is ignored here; Play services stores and checks it.
		return this;
	}

	long getInterval() {
		return interval;
	}
}
