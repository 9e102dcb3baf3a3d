package com.cyrilmottier.polaris2.maps;

import com.cyrilmottier.polaris2.maps.model.LatLng;

/**
 * Stand-in for Polaris2's CameraUpdate, which cannot be had here: a move of the camera to a new
 * target.
 */
public final class CameraUpdate {

	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
