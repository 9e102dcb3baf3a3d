package com.cyrilmottier.polaris2.maps;

import com.cyrilmottier.polaris2.maps.model.LatLng;

/**
 * Stand-in for Polaris2's CameraUpdateFactory, which cannot be had here.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng);
	}
}
