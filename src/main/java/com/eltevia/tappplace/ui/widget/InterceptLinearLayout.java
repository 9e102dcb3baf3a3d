package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchInterceptable;

/** Touch Interceptor  */
public class InterceptLinearLayout extends LinearLayout implements TouchInterceptable {

    /**
     * Called for every event passing through onInterceptTouchEvent, whether or not interception is
     * on; its return value is ignored.
     */
    private OnTouchListener onInterceptBeforeTouchListener;

    /**
     * Only called while interception is off; its return value is ignored too.
     */
    private OnTouchListener onInterceptTouchListener;

    /**
     * Starts true, so children get no touch events until setInterceptTouchEvent(false) is called.
     */
    private boolean interceptEnabled = true;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //  터치를 intercept 하기 전에
        if (onInterceptBeforeTouchListener != null)
            onInterceptBeforeTouchListener.onTouch(this, event);
        // interceptTouch 되어 있으면
        if (this.isTouchInterceptEnabled()) {
            // Returning true takes the gesture: children get ACTION_CANCEL and later events go to
            // this layout's onTouchEvent.
            return true; // Event를 전파하지 않는다.
        // interceptTouch 되어 있지 않으면
        } else {
            // 터치
            if (onInterceptTouchListener != null)
                onInterceptTouchListener.onTouch(this, event);
            return super.onInterceptTouchEvent(event); // Event를 전파한다.
        }
    }

    @Override
    public boolean isTouchInterceptEnabled() {
        return this.interceptEnabled;
    }

    /**
     * 터치 이벤트를 가로챌지 설정합니다.
     *
     * @param intercept
     *                true 이면 터치 이벤트를 가로챕니다.
     */
    @Override
    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptEnabled = intercept;
    }

    public OnTouchListener getOnInterceptTouchListener() {
        return onInterceptTouchListener;
    }

    /** 터치 */
    public void setOnInterceptTouchListener(OnTouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    public OnTouchListener getOnInterceptBeforeTouchListener() {
        return onInterceptBeforeTouchListener;
    }

    /** 터치를 intercept 하기 전에  */
    public void setOnInterceptBeforeTouchListener(OnTouchListener onInterceptBeforeTouchListener) {
        this.onInterceptBeforeTouchListener = onInterceptBeforeTouchListener;
    }
}
