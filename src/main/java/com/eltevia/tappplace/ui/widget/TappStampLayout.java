package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltevia.tappplace.R;

import unnamed.ImageUtils;
import unnamed.StampLayoutParams;

/**
 * Lays out stamp images left to right in rows, scaling each so its long side fits roughly one of
 * minChildCount equal columns.
 */
public class TappStampLayout extends ViewGroup {

  int totalStamp, currentStamp, imageRes, imageBgRes, gap;

  int minChildCount = 4;

  int animatedCount = 0;

  Animation.AnimationListener animationListener = null;

  public TappStampLayout(Context context) {
    super(context);
  }

  public TappStampLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /*
   * Measure Child -> calculate width/height child construct -> set Measuring
   * 
   * @see android.view.View#onMeasure(int, int)
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width must be bounded because the column size is derived from it; an unspecified width would
    // give no usable size.
    assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

    // exclude padding
    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

    int count = getChildCount();
    int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    int childHeightSpec = 0;
    int imageSizeMax = 0;

    int childHeightMax = 0;
    int childCoordinateX = getPaddingLeft();
    int childCoordinateY = getPaddingTop();

    // Column width per stamp, e.g. 400px of content width with minChildCount 4 gives 100px per
    // stamp.
    imageSizeMax = widthSize / minChildCount;

    if (specHeightMode == MeasureSpec.AT_MOST) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);

    } else if (specHeightMode == MeasureSpec.EXACTLY) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

    } else { // UNSPECIFIED
      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    for (int i = 0; i < count; i++) {

      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
        continue;

      // get LayoutParams
      StampLayoutParams lp = (StampLayoutParams) child.getLayoutParams();

      int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);

      // measure child
      child.measure(childWidthSpec, childHeightSpec);

      // Java precedence makes this imageSizeMax - ((spacing*2)/(minChildCount-1)) - 1; with 100px,
      // spacing 6 and 4 columns it is 100 - 4 - 1 = 95px. minChildCount of 1 divides by zero here.
      Point p = ImageUtils.computeLongSideSize(child.getMeasuredWidth(),
          child.getMeasuredHeight(), imageSizeMax - lp.horizontalSpacing * 2
              / (minChildCount - 1) - 1);

      int measureW = p.x;
      int measureH = p.y;

      // wrap to the next row when exceeding the width
      if (childCoordinateX + measureW > getPaddingLeft() + widthSize + lp.horizontalSpacing * 2) {
        childCoordinateX = getPaddingLeft();
        childCoordinateY += childHeightMax;
      }

      // spacing margin between image
      childCoordinateX += measureW + lp.horizontalSpacing;

      // Row height is taken from the latest child, not the tallest, so rows assume stamps of equal
      // height.
      childHeightMax = measureH + lp.verticalSpacing;
    }

    int measuredWidth = widthSize + getPaddingLeft() + getPaddingRight(); // width with padding
    int measuredHeight = 0;

    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) { // unspecified
      // Unbounded height takes the content's height plus one gap below the last row.
      measuredHeight = childCoordinateY + childHeightMax + getGap() + getPaddingBottom();

    } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
        && childCoordinateY + childHeightMax < getPaddingTop() + heightSize) { // atmost且需要的高度小于heightSize

      measuredHeight = childCoordinateY + childHeightMax + getGap() + getPaddingBottom();

    } else { // exactly, or content taller than the at-most size

      // Content taller than the AT_MOST limit is clipped to that limit.
      measuredHeight = heightSize + getPaddingTop() + getPaddingBottom();
    }

    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    // Children added without params get the current gap as both horizontal and vertical spacing.
    return new StampLayoutParams(getGap(), getGap());
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    // Layout params are cast to StampLayoutParams in measure and layout, so any other type must be
    // replaced.
    return p instanceof StampLayoutParams;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    int count = getChildCount();

    // get width without padding, as in onMeasure
    int width = right - left - getPaddingLeft() - getPaddingRight();

    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();

    int rowMaxHeight = 0;

    // Width here excludes padding, as in onMeasure, so sizes and wrap points match those measured.
    int imageSizeMax = width / minChildCount; // calculate size

    for (int i = 0; i < count; i++) {

      View child = getChildAt(i);
      if (child.getVisibility() == GONE)
        continue;

      int childW = child.getMeasuredWidth();
      int childH = child.getMeasuredHeight();

      // get LayoutParams
      StampLayoutParams lp = (StampLayoutParams) child.getLayoutParams();

      // calculate size again
      Point p = ImageUtils.computeLongSideSize(childW,
          childH, imageSizeMax - lp.horizontalSpacing * 2
              / (minChildCount - 1) - 1);

      int measureW = p.x;
      int measureH = p.y;

      // wrap to the next row when exceeding the width
      if (childLeft + measureW > getPaddingLeft() + width + lp.horizontalSpacing * 2) {
        childLeft = getPaddingLeft();
        childTop += rowMaxHeight;
      }

      rowMaxHeight = measureH + lp.verticalSpacing;

      // calculate child coordinate to Layout
      int childRight = childLeft + measureW;
      int childBottom = childTop + measureH;

      child.layout(childLeft, childTop, childRight, childBottom);

      // spacing margin between image
      childLeft += measureW + lp.horizontalSpacing;
    }
  }

  /**
   * set size of stamp layout's element image
   */
  public void setMinChildCount(int size) {
    // Sets the column count that divides the width; it must stay above 1 to avoid division by
    // zero.
    minChildCount = size;
  }

  /**
   * set params for stamp layout, and draw images (spacing: 0dp)
   */
  public void setStamps(int resId, int resBgId, int nowStamps, int totalStamps) {
    setStampsWithGap(resId, resBgId, 0, nowStamps, totalStamps);
  }

  /**
   * set params for stamp layout, and draw images (spacing: method's parameter)
   */
  public void setStampsWithGap(int resId, int resBgId, int gap, int nowStamps, int totalStamps) {
    setImageRes(resId);
    setImageBgRes(resBgId);
    setCurrentStamp(nowStamps);
    setTotalStamp(totalStamps);
    // The gap must be set before children are added so that generateDefaultLayoutParams picks it
    // up.
    setGap(gap);

    // if view draw images already
    if (this.getChildCount() > 0) {
      // Every call rebuilds all stamps, so repeated calls never accumulate images.
      removeAllViews();
    }

    // this loop is effectively for drawing dynamic images
    for (int i = 0; i < getTotalStamp(); i++) {
      ImageView iv = new ImageView(this.getContext());
      iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      // present current stamp: nowStamps
      if (i < nowStamps) {
        iv.setImageResource(getImageRes());
      } else {
        iv.setImageResource(getImageBgRes());
      }

      this.addView(iv);
    }

    // Replays the last requested animation count on the fresh children.
    startStampAnimations();
  }

  /**
   * get count of total stamps
   */
  public int getTotalStamp() {
    return totalStamp;
  }

  /**
   * set count of total stamps
   */
  public void setTotalStamp(int totalStamp) {
    this.totalStamp = totalStamp;
  }

  /**
   * get count of current stamps
   */
  public int getCurrentStamp() {
    return currentStamp;
  }

  /**
   * present count of using stamps
   */
  public void setCurrentStamp(int nowStamp) {
    this.currentStamp = nowStamp;
  }

  /**
   * get image resource for on-state by stamp
   */
  public int getImageRes() {
    return imageRes;
  }

  /**
   * set image resource for on-state of stamp
   */
  public void setImageRes(int imageRes) {
    this.imageRes = imageRes;
  }

  /**
   * get image background resource for off-state of stamp
   */
  public int getImageBgRes() {
    return imageBgRes;
  }

  /**
   * set image background resource for off-state of stamp
   */
  public void setImageBgRes(int imageBgRes) {
    this.imageBgRes = imageBgRes;
  }

  /**
   * get spacing between stamps
   */
  public int getGap() {
    return gap;
  }

  /**
   * set spacing between stamps
   */
  public void setGap(int gap) {
    this.gap = gap;
  }

  /**
   * set animation for display number
   */
  public void setStampAnimation(String value) {

    if (value != null) {
      try {
        // get animation count
        animatedCount = Integer.parseInt(value);
      } catch (NumberFormatException ignored) {
      }

      // A count that fails to parse keeps the previous value; the count is capped so only filled
      // stamps animate.
      if (animatedCount > currentStamp) {
        animatedCount = currentStamp;
      }

      // check and starting animation
      startStampAnimations();
    }
  }

  /**
   * Starts animation for all animated stamps
   */
  private void startStampAnimations() {
    View animatedStamp = null;
    Animation anim;

    if (animatedCount > 0) {
      // Animates the last animatedCount filled stamps, counting down from the newest; only
      // stamps that exist as children are animated.
      for (int i = Math.min(currentStamp, getChildCount()) - 1; i >= Math.max(currentStamp - animatedCount, 0); i--) {
        animatedStamp = getChildAt(i);
        // load animation resource
        anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.stamp);
        animatedStamp.startAnimation(anim);
      }

      // Only the lowest-index stamp animated, which is the last one started, gets the listener, so
      // it fires once per run.
      if (animatedStamp != null) {
        // if anim listener available, set listener
        if (animationListener != null) {

          animatedStamp.getAnimation().setAnimationListener(animationListener);
        }
      }
    }
  }

  /**
   * set animation listener for stamp
   */
  public void setOnAnimationListener(Animation.AnimationListener listener) {
    animationListener = listener;
  }
}
