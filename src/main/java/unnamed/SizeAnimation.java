/*
 * Animates a view's width and height by linear interpolation from start to end sizes. Each frame
 * writes the interpolated values into the view's layout params and requests a new layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.eltevia.tappplace.ui.widget.TappMapListView;

public class SizeAnimation extends Animation {

	/* Member */
	final TappMapListView listView;
	private float startWidth;
	private float startHeight;
	private float endWidth;
	private float endHeight;
	private View targetView;
	private ViewGroup.LayoutParams layoutParams;
	
	/**
	 * 뷰의 크기를 변경시키는 애니메이션 생성자
	 * @param startWidth 시작 너비
	 * @param startHeight 시작 높이
	 * @param endWidth 종료 너비
	 * @param endHeight 종료 높이
	 */
	public SizeAnimation(TappMapListView listView, View targetView, 
			float startWidth, float startHeight, float endWidth, float endHeight) {
		super();
		this.listView = listView;
		
		this.endHeight = endHeight;
		this.endWidth = endWidth;
		this.startHeight = startHeight;
		this.startWidth = startWidth;
		this.targetView = targetView;
		// Captured once, so the view must already have layout params when the animation is built;
		// this same object is changed on every frame.
		layoutParams = this.targetView.getLayoutParams();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: start 100, end 300, interpolatedTime 0.25 gives 200 * 0.25 + 100 = 150.
		float nextWidth = (endWidth - startWidth)
				* interpolatedTime + startWidth;
		float nextHeight = (endHeight - startHeight)
				* interpolatedTime + startHeight;
		
		// The cast truncates toward zero, so 150.9 becomes 150.
		layoutParams.width = (int) nextWidth;
		layoutParams.height = (int) nextHeight;
		
		
		// Changing the params fields alone does not re-measure the view; this request applies the
		// new size.
		targetView.requestLayout();
	}
}
