package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused LocationClient, which cannot be had here. It hands its
 * work on to android.location.LocationManager: the last location is the newest last-known fix of
 * the enabled providers, and updates come from every enabled provider.
 */
public class LocationClient {

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, List<android.location.LocationListener>> registrations = new HashMap<LocationListener, List<android.location.LocationListener>>();

	private LocationManager locationManager;
	private boolean connected;
	private boolean connecting;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.failedListener = failedListener;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Connects asynchronously, like the real client: the result arrives on the main thread.
	 */
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					// disconnected before the connection finished
					return;
				}
				connecting = false;
				int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
				if (result == ConnectionResult.SUCCESS) {
					locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					connected = true;
					if (connectionCallbacks != null) {
						connectionCallbacks.onConnected(null);
					}
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(result));
				}
			}
		});
	}

	public void disconnect() {
		if (connected) {
			for (LocationListener listener : new ArrayList<LocationListener>(registrations.keySet())) {
				removeLocationUpdates(listener);
			}
		}
		connected = false;
		connecting = false;
	}

	public Location getLastLocation() {
		checkConnected();
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		checkConnected();
		removeLocationUpdates(listener);

		List<android.location.LocationListener> forwarders = new ArrayList<android.location.LocationListener>();
		// Only providers enabled now are registered, and one enabled later delivers nothing,
		// unlike the fused client.
		for (String provider : locationManager.getProviders(true)) {
			android.location.LocationListener forwarder = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			// Only the request's interval is used; its priority and fastest interval are ignored.
			locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
			forwarders.add(forwarder);
		}
		registrations.put(listener, forwarders);
	}

	public void removeLocationUpdates(LocationListener listener) {
		checkConnected();
		List<android.location.LocationListener> forwarders = registrations.remove(listener);
		if (forwarders != null) {
			for (android.location.LocationListener forwarder : forwarders) {
				locationManager.removeUpdates(forwarder);
			}
		}
	}

	private void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}
}
