/*
 * A ListView that adds loading at the end of the list and an optional pull-down on the top edge.
 * init registers the list itself as its own scroll listener. The listener given to
 * setOnScrollListener is only stored and then called from onScroll, so onScroll sees every scroll
 * first. When the last row comes into view and no refresh is running, onScroll shows the loading
 * view and posts the stored runnable; stopRefresh hides the view again. In pull mode,
 * dispatchTouchEvent turns a drag near the top into a top padding of half the drag, reports it to
 * the DragListener, and animates the padding back to 0 on release.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.DragListener;
import unnamed.ListOffsetAnimation;
import unnamed.RefreshableView;

public class TappListView extends ListView implements AbsListView.OnScrollListener, RefreshableView {

	private static final String LOG_TAG = TappListView.class.getSimpleName();

	/**
	 * Task posted when the list is scrolled to its end.
	 */
	private Runnable reflashRunnable;
	/**
	 * Holds the caller's listener; the list's real scroll listener slot holds this object, so
	 * caller callbacks arrive only through the forwarding in onScroll.
	 */
	private OnScrollListener scrollListener;

	/**
	 * 로딩뷰
	 */
	private View reflashView;
	/**
	 * The three last* values keep the previous onScroll arguments. They start at -1 so the first
	 * call never matches, and an unchanged triple returns early so one position cannot trigger
	 * twice.
	 */
	private int lastFirstVisibleItem = -1;
	private int lastVisibleItemCount = -1;
	private int lastTotalItemCount = -1;

	/**
	 * Set from the first row's top plus row height times first index; onScroll uses it to size the
	 * bounce.
	 */
	private float lastOffset;
	/**
	 * Raw Y where the current pull began; 0 means no pull is in progress, which both onScroll and
	 * dispatchTouchEvent test.
	 */
	private float touchStartY;
	/**
	 * Padding read at init; setContentOffset never sets the top padding below it.
	 */
	private int paddingTop;
	/**
	 * Halved drag distance at which a pull counts as complete: 40 dp by default, e.g. 320 * 40 /
	 * 160 = 80 px on a 320 dpi screen.
	 */
	private int pullReflashLimit;
	private boolean pullReflashMode = false;
	private boolean isReflashing;
	/**
	 * Current pull offset; animateContentOffset starts its animation from this value.
	 */
	private float contentOffset;

	private DragListener pullListener;
	/**
	 * Gates triggerReflash together with isReflashing. A trigger sets it to 1, and any later
	 * changed scroll that does not trigger resets it to 0.
	 */
	private int loadMoreCount;

	/**
	 * Stays 0 unless onRestoreInstanceState stores a position, so setAdapter then selects the
	 * first row.
	 */
	private int savedFirstPosition;

	public TappListView(Context context) {
		super(context);
		init();
	}

	public TappListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TappListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * stopRefresh here only clears isReflashing, since no loading view is set yet. Registering
	 * this object with super is what makes onScroll run at all.
	 */
	private void init() {
		loadMoreCount = 0;
		stopRefresh();
		super.setOnScrollListener(this);
		setFadingEdgeLength(0);
		paddingTop = getPaddingTop();
		pullReflashLimit = (int) dpToPx(getContext(), 40);
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only runs while no finger is down (touchStartY is 0) and a row is laid out, so a fling
		// that lands on the top edge gets a bounce.
		if (isPullReflashMode() && touchStartY == 0 && getChildCount() > 0) {
			View firstItem = getChildAt(0);
			float offset = firstItem.getTop();
			if (firstVisibleItem == 0 && offset == 0 && lastOffset != offset) {
				// Bounce when a scroll without a finger lands on the top: contentOffset becomes
				// -1.5 times lastOffset (e.g. -20 gives 30) and is animated from there to 0.
				contentOffset = (float) -(lastOffset * 1.5);
				animateContentOffset(0, true);
			}
			lastOffset = firstItem.getTop() + firstItem.getMeasuredHeight() * firstVisibleItem;
		}
		if (scrollListener != null)
			scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);

		// When every row fits on screen there is nothing to load, so the loading view is hidden
		// and the trigger logic is skipped; an empty list (0 == 0) also takes this path.
		if (visibleItemCount == totalItemCount) {
			stopRefresh(); // 모두 로딩되었을 경우 리플레쉬뷰를 gone
			return;
		}
		// True once the last row is visible, e.g. first 15 + visible 5 >= total 20.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		if (firstVisibleItem == lastFirstVisibleItem
				&& visibleItemCount == lastVisibleItemCount
				&& totalItemCount == lastTotalItemCount) {
			return;
		}

		lastFirstVisibleItem = firstVisibleItem;
		lastVisibleItemCount = visibleItemCount;
		lastTotalItemCount = totalItemCount;

		// Trace: the first qualifying call triggers and sets the count to 1 while isReflashing
		// becomes true. Later changed calls fall to the else branch until stopRefresh runs.
		if (!isReflashing && loadMore && loadMoreCount < 1) {
			triggerReflash();
			loadMoreCount++;
		} else {
			loadMoreCount = 0;
		}
	}

	/**
	 * Without a runnable nothing happens and isReflashing stays false. Otherwise the loading view
	 * is shown first and the runnable is posted on the current thread's looper, so it runs after
	 * this scroll callback returns.
	 */
	private void triggerReflash() {
		if (reflashRunnable != null) {
			startRefresh();
			Handler handler = new Handler();
			handler.post(reflashRunnable);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setReflashRunnable(Runnable runnable) {
		this.reflashRunnable = runnable;
	}
	
	@Override
	public void startRefresh() {
		isReflashing = true;
		if (reflashView != null) {
			reflashView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void stopRefresh() {
		isReflashing = false;
		if (reflashView != null) {
			reflashView.setVisibility(View.GONE);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		Bundle bundle = new Bundle();
		// The super state and the first visible position are wrapped in one Bundle under two keys;
		// onRestoreInstanceState unwraps the same keys.
		bundle.putParcelable("instanceState", superState);
		// Stored as the first visible position and given to setSelection when an adapter is next
		// set.
		bundle.putInt("lastState", getFirstVisiblePosition());

		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			int previousState = bundle.getInt("lastState");
			Parcelable superState = bundle.getParcelable("instanceState");

			super.onRestoreInstanceState(superState);

			// Only stored here; setAdapter applies it.
			savedFirstPosition = previousState;
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(savedFirstPosition);
	}

	@Override
	public View getReflashView() {
		return reflashView;
	}

	@Override
	public void setReflashView(View reflashView) {
		// A newly set loading view is hidden until startRefresh shows it.
		this.reflashView = reflashView;
		if (this.reflashView != null) {
			this.reflashView.setVisibility(View.GONE);
		}
	}

	/**
	 * 실제 외부에서 사용할 ScrollListener 설정
	 */
	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Pull handling runs only when the first row is in view or a pull has already started. It
		// then needs the first child's top to be within 0 to 9 px, or a pull in progress.
		if (getFirstVisiblePosition() == 0 || touchStartY != 0) {

			if (isPullReflashMode()) {
				View firstItem = getChildAt(0);
				// Accept overscroll and dispatch it to scrollProgressListener
				if (touchStartY != 0
						|| (firstItem != null && (firstItem.getTop() < 10) && firstItem.getTop() >= 0)) {
					handleTouchMove(ev);
				}
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The distance is truncated to whole pixels and is not halved here. Any positive drag
			// after a pull started animates the padding back.
			float offsetValue = (int) (ev.getRawY() - touchStartY); // offset
			// Only a release or cancel that ends a drag animates back; a plain tap leaves the padding
			// alone.
			boolean dragged = touchStartY != 0;
			touchStartY = 0;
			if (dragged && offsetValue > 0) {
				animateContentOffset(0, true);
			}
			// Restores the over-scroll mode that handleTouchMove turned off when the pull began.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The first call records the start Y. The offset is half the drag: 100 px gives 50, a ratio of
	 * 0.625 with the 80 px limit. A move beyond 5 keeps row 0 selected, and an UP beyond the limit
	 * calls onTouchEnd. Dragging upward gives negative values.
	 */
	private void handleTouchMove(MotionEvent ev) {
		if (touchStartY == 0) {
			touchStartY = ev.getRawY();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		float offsetValue = (int) (ev.getRawY() - touchStartY); // offset
		offsetValue = offsetValue / 2;

		if (ev != null && ev.getAction() == MotionEvent.ACTION_MOVE && offsetValue > 5)
			setSelection(0);
		if (ev != null && ev.getAction() == MotionEvent.ACTION_UP) {
			if (offsetValue > pullReflashLimit && pullListener != null) {
				pullListener.onTouchEnd();
			}
		}
		 
		if (pullListener != null) {
			pullListener.onScrolled(offsetValue, offsetValue / pullReflashLimit);
		}
		setContentOffset(offsetValue);
		contentOffset = offsetValue;
	}
	/**
	 * With a paddingTop of 10, an offset of 4 or a negative one gives padding 10, and an offset of
	 * 50 gives padding 50.
	 */
	public void setContentOffset(float offset) {
		// Offsets below the padding read at init restore it instead of shrinking below it.
		if (offset < paddingTop) {
			setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
		} else {
			setPadding(getPaddingLeft(), (int) offset, getPaddingRight(), getPaddingBottom());
		}
	}
	/**
	 * The immediate path leaves contentOffset as it was. The animated path stores the target at
	 * once, because the animation only runs after this call returns.
	 */
	public void animateContentOffset(float offset, boolean animate) {
		if (!animate) {

			setContentOffset(offset);

		} else {
			Animation anim = new ListOffsetAnimation(this, (int) contentOffset, (int) offset);
			anim.setDuration(300);
			anim.setInterpolator(new DecelerateInterpolator());
			startAnimation(anim);
			contentOffset = offset;
		}
	}

	public boolean isPullReflashMode() {
		return pullReflashMode;
	}

	public void setPullReflashMode(boolean pullReflashMode) {
		this.pullReflashMode = pullReflashMode;
	}

	public void setOnPullReflashValueListener(DragListener listener) {
		this.pullListener = listener;
	}

	public float scaleDensity(int densityDpi, float dp) {
		// Scales by densityDpi / 160, the baseline density: 240 dpi and 40 dp give 60 px.
		return densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;
	}

	public float dpToPx(Context context, float dp) {
		return scaleDensity(context.getResources().getDisplayMetrics().densityDpi, dp);
	}
	
	public int getPullReflashLimit() {
		return pullReflashLimit;
	}
	
	public void setPullReflashLimit(int pullReflashLimit) {
		this.pullReflashLimit = pullReflashLimit;
	}
}
