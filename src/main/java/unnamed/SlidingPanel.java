package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Panel that shows only the top defaultHeight pixels of its content while closed and slides open
 * to the content's full height, telling its SlidingListener when a slide starts and ends.
 */
public class SlidingPanel extends FrameLayout {

	private static final int SLIDE_DURATION = 300;

	private int defaultHeight;

	/** Height shown during a slide; -1 when the panel rests open or closed. */
	private int slideHeight = -1;

	private boolean opened = false;

	private SlidingListener listener;

	public SlidingPanel(Context context) {
		super(context);
	}

	public void setDefaultHeight(int height) {
		this.defaultHeight = height;
		// A relayout applies the new closed height.
		requestLayout();
	}

	public void setOnInteractListener(SlidingListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open(boolean animate) {
		slide(true, animate);
	}

	public void close(boolean animate) {
		slide(false, animate);
	}

	private void slide(final boolean open, boolean animate) {
		if (listener != null) {
			// The start is reported even when the change is not animated.
			if (open)
				listener.onOpening();
			else
				listener.onClosing();
		}

		// The slide starts from the current height, so a new slide during a running one continues
		// from where that slide is.
		final int startHeight = getHeight();
		// isOpened reports the target state for the whole slide.
		opened = open;

		if (!animate) {
			slideHeight = -1;
			requestLayout();
			notifySlideEnd(open);
			return;
		}

		// The full height is known from the last measure, which always measures the whole content.
		final int endHeight = open ? getContentHeight() : Math.min(defaultHeight, getContentHeight());

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// For example, from 200 to 600, halfway through gives 400.
				slideHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
				requestLayout();
			}
		};
		anim.setDuration(SLIDE_DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With slideHeight back at -1, onMeasure uses the opened or closed height.
				slideHeight = -1;
				requestLayout();
				notifySlideEnd(open);
			}
		});
		startAnimation(anim);
	}

	private void notifySlideEnd(boolean open) {
		if (listener != null) {
			if (open)
				listener.onOpened();
			else
				listener.onClosed();
		}
	}

	private int getContentHeight() {
		// Only the first child counts, plus the panel's vertical padding.
		return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() + getPaddingTop()
				+ getPaddingBottom() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content is measured at its full height and laid out from the top; the panel's own
		// height then cuts it off.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		int fullHeight = getMeasuredHeight();
		int height;
		if (slideHeight >= 0) {
			height = slideHeight;
		} else if (opened) {
			height = fullHeight;
		} else {
			height = Math.min(defaultHeight, fullHeight);
		}
		// resolveSize lets an exact height from the parent win and caps the height at an at-most
		// limit.
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}
}
