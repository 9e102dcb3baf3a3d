package com.eltevia.tappplace.ui.widget;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.DragListener;
import unnamed.PaddingAnimation;
import unnamed.RefreshableView;

/**
 * GridView 클래스 입니다.
 *
 */
public class TappGridListView extends GridView implements AbsListView.OnScrollListener, RefreshableView {

    private static final String TAG = TappGridListView.class.getSimpleName();

	/**
	 * Start at -1 so the first onScroll always counts as a change.
	 */
	private int lastFirstVisibleItem = -1;
	private int lastVisibleItemCount = -1;
	private int lastTotalItemCount = -1;

	private boolean isRefreshing;

	private boolean pullReflashEnabled = false;
	/** 끌어 내렸을때 최소 거리 */
	private int pullReflashLimit;

	private View reflashView;

	private Runnable reflashRunnable;

	private int loadMoreCount;

	private float pullStartY;

	private DragListener pullReflashListener;

	private int initialPaddingTop;

	private int lastState;

	public static int getPullLimit(TappGridListView listView) {
	    return listView.pullReflashLimit;
    }

	public TappGridListView(final Context context) {
		super(context);
		init();
	}

	public TappGridListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TappGridListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.loadMoreCount = 0;
		this.stopRefresh(); // 새로고침 중지
		this.setOnScrollListener(this);

		//스크롤 끝에서 보이는 그림자 형태의 효과를 지운다.
		this.setFadingEdgeLength(0);

		// Captured once at construction; animateBack always returns to this value.
		this.initialPaddingTop = this.getPaddingTop();

		// 40 dp; at densityDpi 320 that is 320 * 40 / 160 = 80 px.
		pullReflashLimit = (int)this.dpToPx(this.getContext(), 40);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Everything fits on screen, including an empty list (0 == 0), so there is nothing more to
		// load.
		if (visibleItemCount == totalItemCount) {
			stopRefresh(); // 새로고침 중지
			return;
		}

		boolean listEnd = firstVisibleItem + visibleItemCount >= totalItemCount;

		if (this.lastFirstVisibleItem != firstVisibleItem
				|| this.lastVisibleItemCount != visibleItemCount
				|| this.lastTotalItemCount != totalItemCount) {

			this.lastFirstVisibleItem = firstVisibleItem;
			this.lastVisibleItemCount = visibleItemCount;
			this.lastTotalItemCount = totalItemCount;

			// 백그라운드를 시작하지 않는 경우:
			// * 리스트의 끝이 아니다.
			// * 비동기해석가 실행중이다.
			// * 이것은 1, 리스트의 끝에 다시 스크롤있다.
			if (!isRefreshing && listEnd && loadMoreCount < 1) {
				triggerReflash(); // 새로고침
				++loadMoreCount;
			} else {
				loadMoreCount = 0;
			}

		}

	}


	private void triggerReflash() {
		// Does nothing without a runnable. startRefresh sets isRefreshing, which blocks further
		// triggers until stopRefresh.
		if(this.reflashRunnable != null) {
			this.startRefresh();
			// Posting defers the runnable until after the current scroll callback returns.
			Handler reflashHandler = new Handler();
			reflashHandler.post(this.reflashRunnable);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}



	// ==== Public methods ====
	@Override
	public void setReflashRunnable(Runnable r) {
		this.reflashRunnable = r;
	}

	/** 새로고침이 시작된 것을 나타내는 */
	@Override
	public void startRefresh() {
		this.isRefreshing = true;
		if(this.reflashView != null) {
			this.reflashView.setVisibility(View.VISIBLE);
		}
	}

	/** 새로고침이 끝난 것을 나타냅니다. */
	@Override
	public void stopRefresh() {
		this.isRefreshing = false;
		if(this.reflashView != null) {
			this.reflashView.setVisibility(View.GONE);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Saves the first visible position, and setAdapter later selects it. For example, a first
		// visible position of 4 is restored with setSelection(4).
		Bundle b = new Bundle();
		b.putParcelable("instanceState", super.onSaveInstanceState());
		// 실제 GridView 페이지가 전환 된 위치를 저장
		b.putInt("lastState", this.getFirstVisiblePosition());
		return b;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if(state instanceof Bundle) {
			Bundle b = (Bundle)state;
			lastState = b.getInt("lastState");
			super.onRestoreInstanceState(b.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * 전환 가능한 위치에 GridView를 설정합니다.
	 *
	 * @param adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// If no state was restored, lastState is 0 and the grid starts at the top.
		super.setAdapter(adapter);
		//마지막으로 읽은 위치로 다이렉트 변경
		this.setSelection(lastState);
	}

	/** 새로고침 중에 표시하는 뷰를 돌려 줍니다. */
	@Override
	public View getReflashView() {
		return this.reflashView;
	}

	@Override
	public void setReflashView(View reflashView) {
		this.reflashView = reflashView;
		if(this.reflashView != null) {
			this.reflashView.setVisibility(View.GONE);
		}
	}

    private void animateBack(int duration) {
        Animation anim = new PaddingAnimation(this,
                this.getPaddingTop(), this.initialPaddingTop, this, this.pullReflashListener);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        startAnimation(anim);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//사용자의 스크롤 상태 표시기
		if ((this.getFirstVisiblePosition() == 0 || pullStartY != 0)
				&& isPullReflashEnabled()) {
			View view = this.getChildAt(0);
			// A pull starts only when the first child sits less than 10 px below the top, and it
			// continues once pullStartY is set. A pullStartY of 0 means no pull.
			if (pullStartY != 0 || (view != null && view.getTop() < 10 && view.getTop() >= 0)) {
				handlePull(event);
			}
		}

		// handlePull has to see ACTION_UP before pullStartY is reset here. Every release or cancel
		// animates the padding back over 200 ms, whether or not there was a pull.
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				pullStartY = 0;
				animateBack(200); // 애니메이션 효과
				// setOverScrollMode exists from API 9.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					this.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
				}
				break;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	private void handlePull(MotionEvent event) {
		if (pullStartY == 0) {
			pullStartY = event.getRawY();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
		int gap = (int) (event.getRawY() - pullStartY);
		// The drag is halved: 100 px of finger travel gives 50 px of top padding.
		float pullDistance = gap / 2.0f;
		if (pullDistance < 0) {
			setPadding(this.getPaddingLeft(), this.initialPaddingTop, this.getPaddingRight(),
					this.getPaddingBottom());
		} else {
			setPadding(this.getPaddingLeft(), (int) pullDistance,
					this.getPaddingRight(), this.getPaddingBottom());
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& pullDistance > 5) {
				// Keeps the first row in view while the top padding grows.
				this.setSelection(0);
			}
		}
		//Main Action
		if (this.pullReflashListener != null) {
			// The ratio is pullDistance over the limit, e.g. 50 / 80 = 0.625. A limit of 0 makes
			// it infinite or NaN, not an exception.
			this.pullReflashListener.onScrolled(pullDistance, pullDistance/pullReflashLimit);
		}
		// With an 80 px limit the finger must travel over 160 px to fire onTouchEnd.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& pullDistance > pullReflashLimit) {
			if (this.pullReflashListener != null) {
				this.pullReflashListener.onTouchEnd();
			}
		}
	}

	public boolean isPullReflashEnabled() {
		return pullReflashEnabled;
	}

	public void setPullReflashMode(boolean mode) {
		this.pullReflashEnabled = mode;
	}

	public void setOnPullReflashValueListener(DragListener l) {
		this.pullReflashListener = l;
	}

	/**
	 * Android는 dp 차원을 픽셀 값으로 변환하는 데 도움이됩니다. Device 밀도 간 점 픽셀 변환에 의존하지 않습니다.
	 *
	 * @param densityDpi
	 *            Dpi
	 * @param dp
	 *            변환하려는 값.
	 * @return Dp는 픽셀로 표현됩니다.
	 */
	public float scaleDpToPx(int densityDpi, float dp) {
		return (densityDpi * dp) / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * Android는 dp 차원을 픽셀 값으로 변환하는 데 도움이됩니다. Device 밀도 간 점 픽셀 변환에 의존하지 않습니다.
	 *
	 * @param ctx
	 *            문맥.
	 * @param dp
	 *            변환하려는 값.
	 * @return
	 */
	public float dpToPx(Context ctx, float dp) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return scaleDpToPx(metrics.densityDpi, dp);
	}

	public int getPullReflashLimit() {
		return pullReflashLimit;
	}

	public void setPullReflashLimit(int pullReflashLimit) {
		this.pullReflashLimit = pullReflashLimit;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		int MAX_OVER_SCROLL_DURATION = 600;
		if (clampedY && scrollY < 0 && this.isPullReflashEnabled()) {
			// An overscroll of 10 px at the top becomes 80 px of padding, which then eases back
			// over 600 ms.
			int overScrollY = Math.abs(scrollY * 8);
			setPadding(getPaddingLeft(), overScrollY, getPaddingRight(),
					getPaddingBottom());
			animateBack(MAX_OVER_SCROLL_DURATION);
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

}
