/*
 * Pull mode of TappListView here resizes a header view and scrolls a separate container view
 * together with it. attachHeadView installs the header, records its collapsed height and places
 * the container. The overridden setContentOffset grows the header by the pull offset instead of
 * changing padding, and a release past the limit or a click on the header calls expandHead.
 * expandHead and collapseHead animate the header to the parent's height or back, and scroll the
 * container to 0 or to its default position. While expanded, the intercept flag keeps touches from
 * the list.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;

import com.eltevia.tappplace.R;

import unnamed.DragListener;
import unnamed.ScrollAnimation;
import unnamed.SizeAnimation;
import unnamed.ViewPropertyCompat;

public class TappMapListView extends TappListView {

    private static final String LOG_TAG = TappMapListView.class.getSimpleName();

    private ViewGroup headView;
    private int listHeight;
    /**
     * Collapsed header height, read from the header's layout params in attachHeadView;
     * collapseHead returns to it.
     */
    private int headViewHeight;
    /**
     * While true, dispatchTouchEvent returns false, so the list gets no touches and no pull
     * handling runs.
     */
    private boolean intercepting;
    Animation.AnimationListener screenListener;
    /**
     * Set by expandHead and cleared only by the end of the collapse animation or by an immediate
     * collapse. While set, onScroll stops moving the container and setContentOffset stops resizing
     * the header.
     */
    boolean animating;

    private View container = null;

    public View getHeadView() {
        return headView;
    }

    /**
     * Centres the header in the list height: 800 and 200 give a container scroll of 300.
     */
    private int getHeadViewDefaultPosition () {
        return listHeight / 2 - headViewHeight / 2;
    }


    public TappMapListView(Context context) {
        super(context);
        initPullToExpand();
    }

    public TappMapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPullToExpand();
    }

    private void initPullToExpand() {

        setPullReflashMode(true);
        // Drag progress is ignored; only a release beyond the pull limit matters, and it expands
        // the header.
        setOnPullReflashValueListener(new DragListener() {

            @Override
            public void onScrolled(float absValue, float ratioValue) {
            }

            @Override
            public void onTouchEnd() {
                expandHead();
            }
        });
    }

    /**
     * The header must be a ViewGroup with layout params already set, since its height is read from
     * them. Any earlier header is removed before the new one is added, and the container starts at
     * the default scroll.
     */
    public void attachHeadView(View container, View headView, int listHeight) {

        this.container = container;
        headViewHeight = headView.getLayoutParams().height;
        this.listHeight = listHeight;
        if (this.headView != null)
            removeHeaderView(this.headView);
        this.headView = (ViewGroup) headView;
        addHeaderView(headView);

        this.headView.setAnimationCacheEnabled(false);
        this.headView.setDrawingCacheEnabled(false);

        ViewPropertyCompat.setScrollY(container, getHeadViewDefaultPosition());

        headView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                expandHead();
            }
        });

    }

    /**
     * Reads the parent's measured height, so the list must be attached to a parent. The header
     * height from the layout params is compared because the animations write into it.
     */
    public boolean isHeadExpanded() {
        int pHeight = ((View) getParent()).getMeasuredHeight();

        if (getVisibility() == View.GONE) {
            return true;
        }
        // Expanded means the header is exactly as tall as the parent, or the list is gone. The
        // height set by the animations is read, since an animation's end is reported before the
        // next measure.
        return getHeadView().getLayoutParams().height == pHeight;
    }

    public void collapseHead() {
        collapseHead(true);
    }

    /**
     * Gives touches back to the list and sets the inner view with the container id to intercept.
     * The header animates from its measured size to the collapsed height while the container
     * scrolls back to the default position. Container syncing in onScroll resumes only when the
     * size animation ends.
     */
    public void collapseHead(boolean animate) {
        if (getHeadView() == null)
            return;

        setInterceptTouchEvent(false);
        container.setDrawingCacheEnabled(false);
        ((ViewGroup)container).setAnimationCacheEnabled(false);

        InterceptLinearLayout intercept = (InterceptLinearLayout) container
                .findViewById(R.id.container);
        if (intercept != null)
            intercept.setInterceptTouchEvent(true);
        if (animate) {

            Animation anim = new SizeAnimation(this, getHeadView(), getHeadView().getMeasuredWidth(),
                    getHeadView().getMeasuredHeight(), getHeadView().getMeasuredWidth(),
                    headViewHeight);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    if (screenListener != null)
                        screenListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    if (screenListener != null)
                        screenListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    animating = false;
                    if (screenListener != null)
                        screenListener.onAnimationEnd(animation);
                }
            });
            getHeadView().startAnimation(anim);
            ScrollAnimation scrollAnim = new ScrollAnimation(this, container, container.getScrollY(),
                    getHeadViewDefaultPosition());
            scrollAnim.setDuration(300);
            container.startAnimation(scrollAnim);
        } else {
            // The immediate path sets the height and scroll directly and clears the flag at once.
            animating = false;
            getHeadView().getLayoutParams().height = headViewHeight;
            getHeadView().requestLayout();
            container.scrollTo(0, getHeadViewDefaultPosition());
        }
    }

    public void expandHead() {
        expandHead(true);
    }

    public void expandHead(boolean animate) {
        if (getHeadView() == null)
            return;
        // Set before anything moves, so setContentOffset and onScroll cannot change the header or
        // container during the expansion.
        animating = true;
        setInterceptTouchEvent(true);
        container.setDrawingCacheEnabled(false);
        ((ViewGroup)container).setAnimationCacheEnabled(false);

        InterceptLinearLayout intercept = (InterceptLinearLayout) container
                .findViewById(R.id.container);
        if (intercept != null)
            intercept.setInterceptTouchEvent(false);

        // The target height is the parent's current measured height, the same value isHeadExpanded
        // compares against.
        int pHeight = ((View) getParent()).getMeasuredHeight();

        if (animate) {
            smoothScrollToPosition(0);


            Animation anim = new SizeAnimation(this, getHeadView(), getHeadView().getMeasuredWidth(),
                    getHeadView().getMeasuredHeight(), getHeadView().getMeasuredWidth(), pHeight);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    if (screenListener != null)
                        screenListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                    if (screenListener != null)
                        screenListener.onAnimationRepeat(animation);
                }

                // animating stays true after the expansion ends; only a collapse clears it.
                @Override
                public void onAnimationEnd(Animation animation) {

                    if (screenListener != null)
                        screenListener.onAnimationEnd(animation);
                }
            });
            getHeadView().startAnimation(anim);

            ScrollAnimation scrollAnim = new ScrollAnimation(this, container, container.getScrollY(), 0);
            scrollAnim.setDuration(300);
            container.startAnimation(scrollAnim);


        } else {
            getHeadView().getLayoutParams().height = pHeight;
            getHeadView().requestLayout();
            container.scrollTo(0, 0);
        }

    }

    public void setInterceptTouchEvent(boolean enable) {
        intercepting = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While intercepting, the event is reported unhandled and never reaches the list or its
        // pull logic.
        return intercepting ? false : super.dispatchTouchEvent(ev);
    }

    public Animation.AnimationListener getScreenListener() {
        return screenListener;
    }

    public void setScreenListener(Animation.AnimationListener screenListener) {
        this.screenListener = screenListener;
    }

    private AbsListView.OnScrollListener onScrollListenerMap;
    public AbsListView.OnScrollListener getOnScrollListenerMap() {
        return onScrollListenerMap;
    }

    public void setOnScrollListenerMap(AbsListView.OnScrollListener onScrollListenerMap) {
        this.onScrollListenerMap = onScrollListenerMap;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (getHeadView() != null && container != null) {
            if (!animating) {

                // The container follows the header at half rate: a header top of -100 gives y =
                // -50, so the scroll becomes default + 50. A header of 300 against a collapsed 200
                // adds (300 - 200) / 2 = 50 to y.
                int y = getHeadView().getTop() / 2;
                if (getHeadView().getLayoutParams().height > headViewHeight) {
                    y = y - (headViewHeight - getHeadView().getLayoutParams().height) / 2;
                }
                container.scrollTo(0, getHeadViewDefaultPosition() - y);
            }
            // The container is visible only while the header row is the first visible item.
            if (firstVisibleItem == 0) {

                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);

            }

        }

        // Called last, so the inherited bounce and load-more logic still run after the container
        // sync.
        super.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);

    }

    /**
     * Inherited pull and bounce code reaches this override, so a pull grows the header instead of
     * the padding. Negative offsets are ignored, and e.g. 200 + 50 gives a height of 250.
     */
    @Override
    public void setContentOffset(float offset) {
        if (offset < 0)
            return;
        if (getHeadView() != null && !animating) {

            getHeadView().getLayoutParams().height = (int) (headViewHeight + offset);
            getHeadView().requestLayout();
        }
    }
}
