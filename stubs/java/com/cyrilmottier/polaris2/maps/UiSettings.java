package com.cyrilmottier.polaris2.maps;

/**
 * Stand-in for Polaris2's UiSettings, which cannot be had here. The stand-in map shows no zoom
 * controls and knows no rotate or tilt gesture, so the settings are only kept.
 */
public final class UiSettings {

	private boolean zoomControlsEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}
}
