package com.cyrilmottier.polaris2.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrilmottier.polaris2.maps.model.Marker;

/**
 * Stand-in for Polaris2's MapView, which cannot be had here. A plain view holding a GoogleMap from
 * onCreate to onDestroy; it renders no map. A drag moves the camera by the dragged distance, and a
 * tap within 24 dp of a marker clicks the marker added last among those hit.
 */
public class MapView extends FrameLayout {

	private static final float MARKER_HIT_DP = 24f;

	private GoogleMap map;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap(this);
		}
	}

	/**
	 * onResume and onPause do nothing here, unlike the real MapView, which passes them on to the
	 * map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null) {
			map.clear();
			map = null;
		}
	}

	/**
	 * Null before onCreate and after onDestroy.
	 */
	public GoogleMap getPolarisMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
				dragging = true;
			}
			if (dragging) {
				// the map follows the finger, so the camera moves the opposite way
				Point centre = new Point(Math.round(getMeasuredWidth() / 2f - (event.getX() - lastX)),
						Math.round(getMeasuredHeight() / 2f - (event.getY() - lastY)));
				map.cameraTarget = map.getProjection().fromScreenLocation(centre);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				clickMarkerAt(event.getX(), event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	private void clickMarkerAt(float x, float y) {
		if (map.markerClickListener == null) {
			return;
		}
		float radius = MARKER_HIT_DP * getResources().getDisplayMetrics().density;
		Projection projection = map.getProjection();
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			Point point = projection.toScreenLocation(marker.getPosition());
			if (Math.hypot(point.x - x, point.y - y) <= radius) {
				map.markerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}
}
