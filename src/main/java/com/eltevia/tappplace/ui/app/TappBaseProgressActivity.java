/*
 * Wraps each screen's content in a base layout with a progress container, a content container and
 * an optional empty view, and switches between them. setContentView inflates the base layout once
 * and puts the caller's view in the content container. Later calls swap that view in place.
 * setContentShown switches between progress and content, with or without a fade, and
 * setShowingEmpty swaps the content view for the empty view. ensureContainers finds the containers
 * lazily, and onDestroy clears every reference.
 */
package com.eltevia.tappplace.ui.app;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.eltevia.tappplace.R;

import unnamed.TappApi;

public class TappBaseProgressActivity extends TappBaseActivity {

	private boolean contentShown;
	private boolean showingEmpty;
	private View emptyView;
	private View contentView;
	private View contentContainer;
	private View progressContainer;

	public TappBaseProgressActivity() {

	}

	@Override
	public void onDestroy() {

		contentShown = false;
		showingEmpty = false;
		emptyView = null;
		contentView = null;
		contentContainer = null;
		progressContainer = null;
		super.onDestroy();
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(int layoutResId) {
		// With a null parent, the layout params of the inflated root from XML are not applied.
		setContentView(LayoutInflater.from(this).inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {
		// The base layout is inflated once, so the containers stay those on screen. A previously
		// added content view is swapped at the same index.
		if (contentContainer == null) {
			super.setContentView(R.layout.base_progress_layout);
		}
		ensureContainers();
		// The null check comes after the base layout is in place, so a failed call still leaves
		// the containers set up.
		if (view == null) {
			throw new IllegalArgumentException("Content view can't be null");
		}
		if (contentContainer instanceof ViewGroup) {
			ViewGroup contentFrame = (ViewGroup) contentContainer;
			if (contentView == null) {
				contentFrame.addView(view);
			} else {
				// The new view takes the old view's index, so its order among the container's
				// other children is kept.
				int place = contentFrame.indexOfChild(contentView);
				contentFrame.removeView(contentView);
				contentFrame.addView(view, place);
			}
			contentView = view;
		} else {
			// Reached when content_container exists but is not a ViewGroup.
			throw new IllegalStateException("Can't be used with a custom content view");
		}
	}

	public void setEmptyText(int resId) {
		setEmptyText(getString(resId));
	}

	public void setEmptyText(CharSequence text) {
		ensureContainers();
		// The empty view must exist and be a TextView; an absent view also throws here.
		if (emptyView != null && (emptyView instanceof TextView)) {
			((TextView) emptyView).setText(text);
		} else {
			throw new IllegalStateException("Can't be used with a custom content view");
		}
	}

	public void setContentShown(boolean shown) {
		applyContentShown(shown, true);
	}

	public void setContentShownNoAnimation(boolean shown) {
		applyContentShown(shown, false);
	}

	private void applyContentShown(boolean shown, boolean animate) {
		ensureContainers();
		// Repeated calls with the same state do nothing.
		if (this.contentShown != shown) {
			this.contentShown = shown;
			if (shown) {
				if (animate) {
					// Showing content fades the progress out and the content in; hiding does the
					// reverse.
					progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
					contentContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
				} else {
					progressContainer.clearAnimation();
					contentContainer.clearAnimation();
				}
				// Visibility is set either way, so the end state does not depend on the animation.
				progressContainer.setVisibility(View.GONE);
				contentContainer.setVisibility(View.VISIBLE);
			} else {
				if (animate) {
					progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
					contentContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				} else {
					progressContainer.clearAnimation();
					contentContainer.clearAnimation();
				}
				progressContainer.setVisibility(View.VISIBLE);
				contentContainer.setVisibility(View.GONE);
			}
		}
	}

	public boolean isShowingEmpty() {
		return showingEmpty;
	}

	public void setShowingEmpty(boolean showingEmpty) {
		ensureContainers();
		// The content view must be set before the empty state can be toggled.
		if (contentView == null) {
			throw new IllegalStateException("Content view must be initialized before");
		}
		if (showingEmpty) {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
		this.showingEmpty = showingEmpty;
	}

	/**
	 * Looks up the containers lazily. It runs only while a container reference is null, such as
	 * on the first setContentView or after onDestroy.
	 */
	private void ensureContainers() {
		// Lookup runs only while a container reference is null, and it reads views from the base
		// layout.
		if (contentContainer == null || progressContainer == null) {
			progressContainer = findViewById(R.id.progress_container);
			if (progressContainer == null) {
				throw new RuntimeException("Your content must have a ViewGroup whose id attribute is 'R.id.progress_container'");
			}
			contentContainer = findViewById(R.id.content_container);
			if (contentContainer == null) {
				throw new RuntimeException("Your content must have a ViewGroup whose id attribute is 'R.id.content_container'");
			}
			emptyView = findViewById(android.R.id.empty);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			// Setting the flag to true first makes the call below see a change. With no content
			// view yet, the screen switches to progress without animation. So after the first
			// setContentView the progress is shown until setContentShown(true) is called.
			contentShown = true;
			if (contentView == null) {
				applyContentShown(false, false);

			}

			// show the API base URL on screen when it is not the default server
			try {
				// When the API URL built with an empty path differs from the default server, it is
				// shown in a bottom-right text view in main_container. The view is reused by id,
				// so repeated lookups update its text instead of adding views. Any exception here,
				// such as a missing main_container, is ignored.
				String baseUrlString = TappApi.buildApiUrl("");
				if (!baseUrlString.equals("https://api.placeholder-host.example/")) {
					ViewGroup viewGroup = (ViewGroup) findViewById(R.id.main_container);

					View view = viewGroup.findViewById(R.id.textView);

					if (view == null) {
						TextView textView = new TextView(this);
						textView.setText(baseUrlString);
						textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
						textView.setId(R.id.textView);
						viewGroup.addView(textView);
					} else {
						((TextView) view).setText(baseUrlString);
					}
				}
			} catch (Exception e) {
			}

		}
	}

}
