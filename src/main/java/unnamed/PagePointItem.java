/*
 * Draws one dot of a page indicator as two stacked ImageViews in a FrameLayout. The selected and
 * unselected drawables and the horizontal spacing come from the parent container. setPointSelected
 * shows exactly one of the two icons. A new item starts unselected.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltevia.tappplace.ui.widget.TappPagePointContainer;

public class PagePointItem extends FrameLayout {

	final TappPagePointContainer container;	/* 부모 페이지 포인트 컨테이너 */
	ImageView selectedIcon;					/* 선택됨 아이콘 */
	ImageView normalIcon;					/* 선택안됨 아이콘 */

	
	public PagePointItem(TappPagePointContainer container, Context context) {
		super(context);
		this.container = container;
		
		// Spacing is applied as padding, so it lies inside this item's own bounds; vertical
		// padding is a fixed 5dp.
		int margin = (int) AppUtils.dpToPx(context, this.container.pointMargin);
		int padding = (int) AppUtils.dpToPx(context, 5);
		
		// 선택시 아이콘
		selectedIcon = new ImageView(context);
		selectedIcon.setImageResource(this.container.enableDrawable);
		selectedIcon.setPadding(margin, padding, margin, padding);
		// Hidden at first, so a new item shows the unselected icon until setPointSelected(true) is
		// called.
		selectedIcon.setVisibility(View.GONE);
		addView(selectedIcon);
		
		// 비선택시 아이콘
		normalIcon = new ImageView(context);
		normalIcon.setPadding(margin, padding, margin, padding);
		normalIcon.setImageResource(this.container.disableDrawable);
		addView(normalIcon);
	}
	
	/**
	 * 포인트 아이템을 선택되게 한다.
	 * @param selected 선택여부
	 */
	public void setPointSelected(boolean selected) {
		
		if(selected) {
			selectedIcon.setVisibility(View.VISIBLE);
			normalIcon.setVisibility(View.GONE);
		} else {
			normalIcon.setVisibility(View.VISIBLE);
			selectedIcon.setVisibility(View.GONE);
		}
	}
}
