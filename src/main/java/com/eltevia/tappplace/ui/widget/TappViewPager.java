/*
 * Extends ViewPager with a flag, set through setInterceptTouchEvent, that turns off the pager's
 * interception of touch events.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PagerView;
import unnamed.TouchInterceptable;

public class TappViewPager extends ViewPager implements TouchInterceptable, PagerView {

  private boolean interceptTouch = false;

  public TappViewPager(Context context) {
    super(context);
    init();
  }

  public TappViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
  }

  @Override
  public boolean isTouchInterceptEnabled() {
    return this.interceptTouch;
  }

  @Override
  public void setInterceptTouchEvent(boolean intercept) {
    this.interceptTouch = intercept;

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When the flag is true this returns false, so the pager never intercepts and touches go to
    // its children; when false, ViewPager decides as usual.
    return isTouchInterceptEnabled()?false:super.onInterceptTouchEvent(ev);
  }
}
