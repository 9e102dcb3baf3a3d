/*
 * Builds a custom action bar from a layout with three containers: the title in the center, a
 * search button on the left, and an NFC status icon plus a settings button on the right.
 * Subclasses change each part by overriding the add methods. setupActionBarLayout then widens the
 * narrower side container so the title stays in the middle. refreshNfcIcon needs the bar to be
 * built first. It may store an NFC alert dialog, which onPause dismisses if it is still showing,
 * and it syncs the NFC icon's selected state.
 */
package com.eltevia.tappplace.ui.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevia.tappplace.R;

import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.TappPrefManager;

public class TappBaseActionBarActivity extends TappBaseProgressActivity {

	private Dialog dialog;

	public TappBaseActionBarActivity() {
		dialog = null;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

	protected void setupActionBarLayout() {
		// The custom view must be set before findActionBarView runs, because that method searches
		// only inside the custom view and returns null without it; the casts and addView calls
		// below would then fail.
		getSupportActionBar().setCustomView(R.layout.base_actionbar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		addTitleView((ViewGroup) findActionBarView(R.id.actionbar_center_container));

		ViewGroup leftContainer = addSearchButton((ViewGroup) findActionBarView(R.id.actionbar_left_container));
		ViewGroup rightContainer = addMoreButton((ViewGroup) findActionBarView(R.id.actionbar_right_container));
		int leftMeasuredWidth = 0;
		// Measuring with UNSPECIFIED specs gives each container's natural width, which is its
		// children's widths plus padding, with no limit from the parent.
		leftContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		leftMeasuredWidth = leftContainer.getMeasuredWidth();
		int rightMeasuredWidth = 0;
		rightContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		rightMeasuredWidth = rightContainer.getMeasuredWidth();
		// give both side containers the same width so the title stays centered
		if (leftMeasuredWidth > rightMeasuredWidth) {
			// Example: if the left side measures 120px and the right 60px, the right width becomes
			// 120px. Equal widths take the else branch and set the left side to the same value.
			ViewGroup.LayoutParams rightLayoutParams = rightContainer.getLayoutParams();
			rightLayoutParams.width = leftMeasuredWidth;
		} else {
			ViewGroup.LayoutParams leftLayoutParams = leftContainer.getLayoutParams();
			leftLayoutParams.width = rightMeasuredWidth;
		}

	}

	/**
	 * Returns null when there is no action bar or no custom view yet. setupActionBarLayout uses
	 * the result without checking it.
	 */
	protected View findActionBarView(int id) {
		View view = null;
		if (null != getSupportActionBar()) {
			if (null != getSupportActionBar().getCustomView()) {
				view = getSupportActionBar().getCustomView().findViewById(id);
			}
		}
		return view;
	}

	protected ViewGroup addTitleView(ViewGroup container) {

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.main_icon_title);
		container.addView(imageView);

		return container;
	}

	protected ViewGroup addSearchButton(ViewGroup container) {

		int padding = (int) AppUtils.dpToPx(this, 10);
		ImageView imageView = new ImageView(this);
		// The drawable id doubles as the view id so the button can later be found with
		// findViewById.
		imageView.setId(R.drawable.main_icon_search);
		imageView.setPadding(padding, 0, padding, 0);

		imageView.setImageResource(R.drawable.main_icon_search);
		imageView.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openSearch(TappBaseActionBarActivity.this);
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return container;
	}

	protected ViewGroup addMoreButton(ViewGroup container) {

		ImageView imageView = new ImageView(this);
		imageView.setId(R.drawable.main_icon_more);

		imageView.setImageResource(R.drawable.main_icon_more);
		imageView.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openSettings(TappBaseActionBarActivity.this);
			}
		});

		// The NFC icon is added before the settings button, so it comes first in the right
		// container.
		container.addView(createNfcIcon(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return container;
	}

	protected View createNfcIcon() {

		int padding = (int) AppUtils.dpToPx(this, 10);
		ImageView imageView = new ImageView(this);
		// refreshNfcIcon scans the right container for this id to update the icon's selected
		// state.
		imageView.setId(R.drawable.xml_img_actionbar_nfc_icon);
		imageView.setPadding(padding, 0, padding, 0);

		imageView.setImageResource(R.drawable.xml_img_actionbar_nfc_icon);
		imageView.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		imageView.setClickable(true);
		// The icon starts selected; refreshNfcIcon later sets it from the tagger's NFC state.
		imageView.setSelected(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openTagInfo(TappBaseActionBarActivity.this);
			}
		});

		return imageView;
	}

	/**
	 * Builds the custom action bar, then shows it or hides it.
	 */
	protected void initActionBar(boolean visible) {
		// The bar is always rebuilt before it is shown or hidden, so visible=false still creates
		// all the views.
		setupActionBarLayout();
		if (visible) {
			showActionBar();
		} else {
			hideActionBar();
		}
	}

	protected void initActionBar() {
		initActionBar(true);
	}

	protected void setHomeEnabled(boolean enabled) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(enabled);
		}
	}

	protected void showActionBar() {
		getSupportActionBar().show();
	}

	protected void hideActionBar() {
		getSupportActionBar().hide();
	}

	protected void addPointIndicator() {
		// The bar is built here too. R.id.extended_container is looked up in the activity's own
		// layout, not in the action bar, and must exist there.
		setupActionBarLayout();

		ViewGroup extendedContainer = (ViewGroup) findViewById(R.id.extended_container);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.actionbar_point);

		linearLayout.addView(imageView);
		extendedContainer.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	protected void refreshNfcIcon() {

		// A dialog is created only when NFC is off and neither the permanent nor the temporary
		// "never show" preference is set. Otherwise the earlier dialog reference is kept.
		if (!isNfcEnabled() && !TappPrefManager.getInstance(this).isNfcNeverShow() && !TappPrefManager.getInstance(this).isNfcNeverShowTemp()) {
			dialog = DialogHelper.createNfcAlertDialog(this);
		}
		// Null when the custom bar has not been built, in which case the icon update is skipped.
		ViewGroup rightContainer = (ViewGroup) findActionBarView(R.id.actionbar_right_container);

		if (rightContainer != null) {
			for (int i = 0; i < rightContainer.getChildCount(); i++) {
				if (rightContainer.getChildAt(i).getId() == R.drawable.xml_img_actionbar_nfc_icon) {
					// Selected means NFC is on, as reported by the tagger.
					rightContainer.getChildAt(i).setSelected(getNfcTagger().isNfcEnabled());
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the NFC alert from staying open over a paused screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
