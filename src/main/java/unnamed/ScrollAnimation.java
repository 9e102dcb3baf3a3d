package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.eltevia.tappplace.ui.widget.TappMapListView;

public class ScrollAnimation extends Animation {

	/* Member */
	final TappMapListView listView;
	private float startY;
	private float endY;
	private View targetView;
	
	
	/**
	 * 뷰의 스크롤 Y 좌표를 변경시키는 애니메이션 생성자
	 * @param startY 시작 Y좌표
	 * @param endY 종료 Y좌표
	 */
	public ScrollAnimation(TappMapListView listView, View targetView, float startY, float endY) {
		super();
		this.listView = listView;
		
		this.endY = endY;
		this.startY = startY;
		this.targetView = targetView;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation: start 0, end 300, time 0.5 gives 150.
		float nextY = (endY - startY)
				* interpolatedTime + startY;
		
		// Only the vertical scroll is animated; horizontal is reset to 0.
		targetView.scrollTo(0, (int) nextY);
	}
}
