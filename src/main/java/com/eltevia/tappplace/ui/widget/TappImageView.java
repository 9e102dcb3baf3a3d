package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Rotation is kept in its own field and applied to the canvas in onDraw, so getRotation and
 * setRotation do not use View's rotation property.
 */
public class TappImageView extends ImageView {

	private float rotationAngle;

	/**
	 * {@link ImageView} 생성자 입니다.
	 *
	 * @param context
	 *            context
	 * @param attrs
	 *            attrs
	 * @param defStyle
	 *            defStyle
	 */
	public TappImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * {@link TappImageView} 생성자 입니다.
	 *
	 * @param context
	 *            컨텍스트
	 * @param attrs
	 *            attrs
	 */
	public TappImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * {@link TappImageView} 생성자 입니다.
	 *
	 * @param context
	 *            컨텍스트
	 */
	public TappImageView(final Context context) {
		super(context);
		init();
	}

	private void init() {
		// Nothing
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates about the centre; odd sizes truncate, so a width of 101 pivots at 50.
		canvas.rotate(this.rotationAngle, this.getWidth() / 2,
				this.getHeight() / 2);
		super.onDraw(canvas);
	}

	@Override
	public float getRotation() {
		return this.rotationAngle;
	}

	@Override
	public void setRotation(float rotationAngle) {
		this.rotationAngle = rotationAngle;
		this.invalidate();
	}
}
