package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.eltevia.tappplace.ui.widget.TappListView;

public class ListOffsetAnimation extends Animation {

	/* Member */
	final TappListView listView;
	private int startOffset;
	private int endOffset;
	
	
	/**
	 * 목록의 Y 좌표를 변경시키는 애니메이션 생성자
	 * @param startOffset 시작 Y좌표
	 * @param endOffset 종료 Y좌표
	 */
	public ListOffsetAnimation(TappListView listView, int startOffset, int endOffset) {
		super();
		this.listView = listView;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		// Linear interpolation: start 0, end 200, time 0.25 gives 50.
		float nextY = (endOffset-startOffset) * interpolatedTime + startOffset;
		// Moves the list content instead of scrolling it, once per animation frame.
		listView.setContentOffset(nextY);
	}
}
