/*
 * A row of page indicator points with one PagePointItem per page, each item's id equal to its
 * index. setPoints rebuilds the row and stores the drawables and margin in public fields; each
 * item is built with a reference to this container. Clicking a point reports its index to the
 * listener, and setPointEnable marks exactly one index as selected.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.eltevia.tappplace.R;

import unnamed.PagePointItem;
import unnamed.PageSelectListener;

public class TappPagePointContainer extends LinearLayout implements View.OnClickListener{
	public TappPagePointContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public TappPagePointContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public TappPagePointContainer(Context context) {
		super(context);
		init();
	}

	PageSelectListener listener;
	public int enableDrawable;
	public int disableDrawable;
	public int pointMargin;
	private void init() {

	}
	public void setOnPointContainerClickListener(PageSelectListener listener) {
	    this.listener = listener;
	}
	
	public void setPointCount(int count) {
	    // Uses the default enable and disable drawables with a margin of 5.
	    setPoints(count, R.drawable.xml_page_enable_point, R.drawable.xml_page_disable_point, 5);
	}

	public void setPoints(int count, int enable, int disable, int pointMargin) {
		enableDrawable = enable;
		disableDrawable = disable;
		this.pointMargin = pointMargin;

		// Each call replaces every point, and a count of 0 leaves the row empty.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			PagePointItem item = new PagePointItem(this, getContext());
			// The id is the index, which onClick passes to the listener.
			item.setId(i);
			item.setOnClickListener(this);
			addView(item);
		}
	}

	/**
	 * Every other point is deselected; a page outside 0 to count - 1 leaves none selected.
	 */
	public void setPointEnable(int page) {

		for (int i = 0; i < getChildCount(); i++) {
			PagePointItem item = (PagePointItem) getChildAt(i);
			if (item != null && i != page) {
			    item.setPointSelected(false);
		    } else if (item != null && i == page) {
	            item.setPointSelected(true);
		    }
		}
	}

	@Override
	public void onClick(View v) {
	    // A click with no listener set is ignored.
	    if (listener != null)
	        listener.onPageSelected(v.getId());
	}

}
