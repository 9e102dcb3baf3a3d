package com.cyrilmottier.polaris2.maps.model;

import java.util.List;

/**
 * Stand-in for Polaris2's Marker, which cannot be had here. A marker lives in the marker list of
 * the map that added it until remove() or the map's clear(); its position stays readable after
 * that. Markers compare by identity, so a click hands the listener the instance addMarker returned.
 */
public final class Marker {

	private final List<Marker> owner;
	private final LatLng position;

	/**
	 * Used by the stand-in GoogleMap; owner is that map's marker list.
	 */
	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.getPosition();
	}

	public void remove() {
		owner.remove(this);
	}

	public LatLng getPosition() {
		return position;
	}
}
