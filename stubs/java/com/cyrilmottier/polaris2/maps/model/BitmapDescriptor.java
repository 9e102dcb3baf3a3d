package com.cyrilmottier.polaris2.maps.model;

/**
 * Stand-in for Polaris2's BitmapDescriptor (a marker icon), which cannot be had here. The stand-in
 * map draws no markers, so it holds nothing.
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
