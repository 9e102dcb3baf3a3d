/*
 * A ScrollView whose touch scrolling is switched by a flag. While the flag is true,
 * onInterceptTouchEvent and onTouchEvent both return false, so the view neither takes touches from
 * its children nor scrolls by touch. Setting it false restores normal ScrollView handling.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.TouchInterceptable;

public class TappScrollView extends ScrollView implements TouchInterceptable{

	public TappScrollView(Context context) {
		super(context);
		init();
	}
	public TappScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public TappScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFadingEdgeLength(0);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isTouchInterceptEnabled())
            return false;
        return super.onInterceptTouchEvent(ev);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isTouchInterceptEnabled())
			return false;
		
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Starts true, so a new view does not scroll by touch until setInterceptTouchEvent(false) is
	 * called.
	 */
	private boolean interceptEnabled = true;
	
	@Override
	public boolean isTouchInterceptEnabled() {
		return interceptEnabled;
	}
	
	@Override
	public void setInterceptTouchEvent(boolean enabled) {
		this.interceptEnabled = enabled;
	}
	
}
