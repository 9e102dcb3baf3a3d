package com.cyrilmottier.polaris2.maps.model;

/**
 * Stand-in for Polaris2's BitmapDescriptorFactory, which cannot be had here.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
