package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.BackPressedListener;
import unnamed.OnTextChangedListener;

/**
 * 힌트가 있는 EditText 의 힌트를 보존 하고, 포커싱이 되면 힌트를 숨깁니다. EditText 가 포커싱 되면 힌트를 없애는 기능을
 * 지원합니다.
 */
public class TappEditText extends EditText {

	/**
	 * The hint as read at construction. Later setHint calls do not update it, so losing focus
	 * restores this copy.
	 */
	private CharSequence originalHint;

	private BackPressedListener backPressedListener;

	private OnFocusChangeListener focusChangeListener;

	private OnTextChangedListener textChangedListener;

	public TappEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		captureHint();
	}

	public TappEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		captureHint();
	}

	public TappEditText(Context context) {
		super(context);
		captureHint();
	}

	/** 등록할 힌트 존재하는지 확인한다. */
	private void captureHint() {
		// A hint set in XML is already applied once the super constructor returns.
		if (getHint() != null)
			this.originalHint = getHint().subSequence(0, getHint().length());
	}

	private void handleFocusLost() {
		if (this.originalHint != null) {
			setHint(this.originalHint.subSequence(0, this.originalHint.length()));
		}

		if (this.focusChangeListener != null) {
			focusChangeListener.onFocusChange(this, false);
		}
	}

	private void onFocusGained() {
		if (this.originalHint != null) {
			// The hint is blanked only when one was captured, so a view without a hint is left
			// alone.
			setHint("");
		}

		if (this.focusChangeListener != null) {
			focusChangeListener.onFocusChange(this, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every tap release counts as gaining focus, so the listener can fire again while the view
		// already has focus.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onFocusGained();
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Runs on key up, before the keyboard handles back. The hint is restored although the view
		// keeps focus.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				handleFocusLost();

				if (backPressedListener != null) {
					backPressedListener.onBackPressed();
				}
			}
		}

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Adds an {@link OnFocusChangeListener} that will be called when the focus
	 * state of this view changes
	 *
	 * @param l
	 *            Listener to be executed
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Stored here and not passed to View, so it is driven only by onFocusGained and
		// handleFocusLost, including the tap and back-key cases.
		this.focusChangeListener = l;
	}

	/**
	 * Adds an {@link BackPressedListener} that will be called when the back key
	 * is pressed while this view is focused.
	 *
	 * @param l
	 *            Listener to be executed
	 */
	public void setOnBackPressedListener(BackPressedListener l) {
		this.backPressedListener = l;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		if (focused) {
			onFocusGained();
		} else if (!focused) {
			handleFocusLost();
		}

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		if (textChangedListener != null) {
			textChangedListener.onTextChanged(text, start, lengthBefore,
					lengthAfter);
		}
	}

	public OnTextChangedListener getOnTextChangedListener() {
		return textChangedListener;
	}

	public void setOnTextChangedListener(
			OnTextChangedListener onTextChangedListener) {
		this.textChangedListener = onTextChangedListener;
	}
}
