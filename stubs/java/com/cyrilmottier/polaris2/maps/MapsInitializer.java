package com.cyrilmottier.polaris2.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Stand-in for Polaris2's MapsInitializer, which cannot be had here. The stand-in map needs no
 * set-up; like the real one it fails when the (stand-in) Play services are missing.
 */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesNotAvailableException(result);
		}
	}
}
