package com.cyrilmottier.polaris2.maps.model;

/**
 * Stand-in for Polaris2's BitmapDescriptor (a marker icon), which cannot be had here. It keeps the
 * drawable resource the icon was made from.
 */
public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
