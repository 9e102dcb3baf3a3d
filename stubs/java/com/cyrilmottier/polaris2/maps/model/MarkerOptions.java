package com.cyrilmottier.polaris2.maps.model;

/**
 * Stand-in for Polaris2's MarkerOptions, which cannot be had here: the position a new marker is
 * made with (title, snippet and icon are taken but not kept: the stand-in draws nothing).
 */
public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
