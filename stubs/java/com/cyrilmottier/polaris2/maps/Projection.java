package com.cyrilmottier.polaris2.maps;

import android.graphics.Point;

import com.cyrilmottier.polaris2.maps.model.LatLng;

/**
 * Stand-in for Polaris2's Projection, which cannot be had here. It maps between view pixels and
 * positions with the Web Mercator projection (256 px world at zoom 0), the camera target sitting
 * at the centre of the view.
 */
public final class Projection {

	private final LatLng target;
	private final double worldSize;
	private final int width;
	private final int height;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.worldSize = 256.0 * Math.pow(2.0, zoom);
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		double worldX = worldX(target) + (point.x - width / 2.0);
		double worldY = worldY(target) + (point.y - height / 2.0);
		double longitude = worldX / worldSize * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * worldY / worldSize))));
		return new LatLng(latitude, longitude);
	}

	/**
	 * Package-private here, unlike the public method of the real Projection.
	 */
	Point toScreenLocation(LatLng location) {
		int x = (int) Math.round(worldX(location) - worldX(target) + width / 2.0);
		int y = (int) Math.round(worldY(location) - worldY(target) + height / 2.0);
		return new Point(x, y);
	}

	private double worldX(LatLng location) {
		return (location.longitude + 180.0) / 360.0 * worldSize;
	}

	private double worldY(LatLng location) {
		double sin = Math.sin(Math.toRadians(location.latitude));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize;
	}
}
