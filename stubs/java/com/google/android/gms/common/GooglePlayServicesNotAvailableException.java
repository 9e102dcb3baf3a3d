package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException, which cannot be had
 * here. Thrown by the stand-in MapsInitializer when the device has no location service.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available: " + errorCode);
	}
}
