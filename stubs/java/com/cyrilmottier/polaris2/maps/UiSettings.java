package com.cyrilmottier.polaris2.maps;

/**
 * Stand-in for Polaris2's UiSettings, which cannot be had here. The stand-in map shows no zoom
 * controls and knows no rotate or tilt gesture, so the settings change nothing.
 */
public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}
}
