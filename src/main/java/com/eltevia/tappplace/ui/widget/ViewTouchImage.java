package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture into the view and lets it be zoomed with two fingers or a
 * double tap, and moved with one finger while zoomed. The picture's edges never leave the view.
 */
public class ViewTouchImage extends ImageView {

	private static final float MAX_ZOOM = 4.0f;
	private static final float DOUBLE_TAP_ZOOM = 2.0f;

	/** Fits the picture into the view. */
	private Matrix baseMatrix;
	/** The user's zoom and move, applied on top of the fit. */
	private Matrix zoomMatrix;
	/**
	 * Rebuilt in applyMatrix as the fit followed by the zoom; it is never changed elsewhere.
	 */
	private Matrix displayMatrix;
	/**
	 * Scratch array for getValues, reused so getZoom allocates nothing.
	 */
	private final float[] values = new float[9];

	/** What the fit was made for; a change in any of them fits again. */
	private Drawable fittedDrawable;
	private int fittedWidth, fittedHeight, fittedViewWidth, fittedViewHeight;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ViewTouchImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewTouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewTouchImage(Context context) {
		super(context);
		init();
	}

	private void init() {
		baseMatrix = new Matrix();
		zoomMatrix = new Matrix();
		displayMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});

		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Moving is only allowed while zoomed. At the fit, applyMatrix would just centre
				// the picture again.
				if (getZoom() > 1.0f) {
					// GestureDetector gives the distance as previous minus current position, so it
					// is negated to make the picture follow the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap zooms in on the tapped point, or back out to the fit when zoomed.
				if (getZoom() > 1.0f) {
					zoomMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed the fingers move the picture, so a pager or scroll view around must not
		// take them.
		if (getZoom() > 1.0f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning true for ACTION_DOWN is what brings the rest of the gesture to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// The fit is made in onDraw because the view size is only known after layout. A new
		// drawable or a new size fits again, which also drops the user's zoom.
		if (drawable != null
				&& (drawable != fittedDrawable || drawable.getIntrinsicWidth() != fittedWidth
						|| drawable.getIntrinsicHeight() != fittedHeight
						|| getWidth() != fittedViewWidth || getHeight() != fittedViewHeight)) {
			fitImage(drawable);
		}
		super.onDraw(canvas);
	}

	private void fitImage(Drawable drawable) {
		fittedDrawable = drawable;
		fittedWidth = drawable.getIntrinsicWidth();
		fittedHeight = drawable.getIntrinsicHeight();
		fittedViewWidth = getWidth();
		fittedViewHeight = getHeight();

		baseMatrix.reset();
		zoomMatrix.reset();
		// A drawable without a size (a placeholder) is drawn as it is.
		if (fittedWidth > 0 && fittedHeight > 0 && fittedViewWidth > 0 && fittedViewHeight > 0) {
			// Example: a 1080x1920 view and a 2000x1000 picture give scale min(0.54, 1.92) = 0.54.
			// The picture becomes 1080x540 and is moved down (1920 - 540) / 2 = 690.
			float scale = Math.min((float) fittedViewWidth / fittedWidth,
					(float) fittedViewHeight / fittedHeight);
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((fittedViewWidth - fittedWidth * scale) / 2,
					(fittedViewHeight - fittedHeight * scale) / 2);
		}
		applyMatrix();
	}

	private float getZoom() {
		zoomMatrix.getValues(values);
		// zoomMatrix only ever gets equal x and y scales and translations, so MSCALE_X is the
		// whole zoom.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// The zoom stays between the fit (1) and MAX_ZOOM times it.
		float target = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * factor));
		// Example: at zoom 3 a factor of 2 is capped at 4, so the matrix scales by 4/3. At zoom 1
		// a factor of 0.5 gives 1/1, no change.
		zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
		applyMatrix();
	}

	private void applyMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);

		Drawable drawable = getDrawable();
		// A picture without a size is not kept inside the view.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
			float dx = keepInside(rect.left, rect.right, getWidth());
			float dy = keepInside(rect.top, rect.bottom, getHeight());
			// The shift also goes into zoomMatrix, so the next gesture starts from the kept-inside
			// position.
			zoomMatrix.postTranslate(dx, dy);
			displayMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(displayMatrix);
	}

	/**
	 * Shift that centres a picture side smaller than the view, or closes a gap at either edge of
	 * a larger one.
	 */
	private float keepInside(float start, float end, int viewSize) {
		// Example with a 1080 view: a 540-wide side starting at 100 shifts by (1080 - 540) / 2 -
		// 100 = 170. A 2000-wide side starting at 50 shifts by -50.
		if (end - start <= viewSize) {
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}
