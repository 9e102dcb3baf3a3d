package com.eltevia.tappplace.ui.widget.raymenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.eltevia.tappplace.R;

/**
 * Floating menu button: a tap on the control rays its items out from it, a second tap draws them
 * back in. Tapping an item draws the items back in and runs that item's click listener.
 */
public class RayMenu extends FrameLayout {

	private static final int RAY_DURATION = 250;

	private ViewGroup itemLayout;
	private View controlLayout;
	private View controlHint;
	private View controlHintOut;

	private boolean expanded = false;

	public RayMenu(Context context) {
		super(context);
		init();
	}

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// item_layout and control_layout are direct children, so item and control positions share
		// one frame.
		LayoutInflater.from(getContext()).inflate(R.layout.ray_menu, this);
		itemLayout = (ViewGroup) findViewById(R.id.item_layout);
		controlLayout = findViewById(R.id.control_layout);
		controlHint = findViewById(R.id.control_hint);
		controlHintOut = findViewById(R.id.control_hint_out);

		controlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the control flips between rayed out and drawn in, animated.
				setExpanded(!expanded, true);
			}
		});
		// The menu starts drawn in, without animation.
		setExpanded(false, false);
	}

	public void addItem(View item, final OnClickListener listener) {
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false, true);
				// The listener must not be null. The items start drawing back before it runs.
				listener.onClick(v);
			}
		});
		itemLayout.addView(item);
	}

	public void clear() {
		itemLayout.removeAllViews();
		setExpanded(false, false);
	}

	private void setExpanded(final boolean expand, boolean animate) {
		expanded = expand;
		// control_hint shows while the items are in, control_hint_out while they are out.
		controlHint.setVisibility(expand ? View.GONE : View.VISIBLE);
		controlHintOut.setVisibility(expand ? View.VISIBLE : View.GONE);

		if (expand) {
			// The layout is made visible before the animations start, so the items are drawn from
			// the control outward.
			itemLayout.setVisibility(View.VISIBLE);
		}
		// With no items there would be no last animation to end, so the layout is hidden at once.
		if (!animate || itemLayout.getChildCount() == 0) {
			if (!expand) {
				// INVISIBLE keeps the items laid out, so their places are known for the next ray.
				itemLayout.setVisibility(View.INVISIBLE);
			}
			return;
		}

		Animation last = null;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			View item = itemLayout.getChildAt(i);
			// Each item travels between the control button and its own place.
			float dx = controlLayout.getLeft() - itemLayout.getLeft() - item.getLeft();
			float dy = controlLayout.getTop() - itemLayout.getTop() - item.getTop();

			AnimationSet ray = new AnimationSet(true);
			if (expand) {
				ray.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
				ray.addAnimation(new AlphaAnimation(0.0f, 1.0f));
			} else {
				ray.addAnimation(new TranslateAnimation(0, dx, 0, dy));
				ray.addAnimation(new AlphaAnimation(1.0f, 0.0f));
			}
			ray.setDuration(RAY_DURATION);
			// Items drawn back stay hidden at the control until the layout turns invisible.
			ray.setFillAfter(!expand);
			item.startAnimation(ray);
			// All items share one duration and start together, so the last one ends with the rest.
			last = ray;
		}

		if (!expand) {
			// last is not null here, because zero items returned above.
			last.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// A tap during the ray back may have opened the menu again.
					if (!expanded) {
						itemLayout.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}
}
