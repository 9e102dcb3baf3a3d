package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil (location), which cannot be had here.
 * The stand-in services are "available" when the device has a location manager, which the
 * stand-in LocationClient hands its work on to.
 */
public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}

	/**
	 * A missing location manager is not something the user can install, so no error is
	 * recoverable.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setMessage("Location service unavailable (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
