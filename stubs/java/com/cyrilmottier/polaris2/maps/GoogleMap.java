package com.cyrilmottier.polaris2.maps;

import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.Marker;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Polaris2's GoogleMap, which cannot be had here. It draws no map: it keeps the
 * markers, the camera (target and a fixed street-level zoom) and the marker-click listener, and
 * its MapView turns taps on a marker into clicks and drags into camera moves.
 */
public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	static final float DEFAULT_ZOOM = 15f;

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng cameraTarget = new LatLng(0, 0);
	float zoom = DEFAULT_ZOOM;
	OnMarkerClickListener markerClickListener;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateCamera(CameraUpdate update) {
		if (update != null && update.target != null) {
			cameraTarget = update.target;
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(cameraTarget, zoom, mapView.getMeasuredWidth(), mapView.getMeasuredHeight());
	}
}
