/*
 * Serves as the action bar for secondary screens: a text title in the center, a left button that
 * finishes the activity, and no right-side buttons. It keeps the parent's build and centering
 * step. So the empty right container, which measures 0, gets the back button's measured width, and
 * the title stays centered.
 */
package com.eltevia.tappplace.ui.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;

import unnamed.AppUtils;
import unnamed.TappApi;

public class TappBaseBackActionBarActivity extends TappBaseActionBarActivity {

	private static final String TAG = "TappBaseBackActionBarActivity";

	private TextView titleView;

	public TappBaseBackActionBarActivity() {
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

	@Override
	protected ViewGroup addTitleView(ViewGroup container) {

		titleView = new TextView(this);
		// getDimension already returns pixels, so the size is applied in PX units to avoid scaling
		// it twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.font_size_36));
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		container.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return container;
	}

	@Override
	protected ViewGroup addSearchButton(ViewGroup container) {

		int padding = (int) AppUtils.dpToPx(this, 15);
		ImageView imageView = new ImageView(this);
		imageView.setId(R.drawable.store_icon_menu);
		imageView.setPadding(padding, 0, padding, 0);
		imageView.setImageResource(R.drawable.store_icon_menu);
		imageView.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				TappApi.trackClick(TAG, "back");
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return container;
	}

	@Override
	protected ViewGroup addMoreButton(ViewGroup container) {

		return container;
	}

	public void setBackButtonVisible(boolean visible) {
		// The back button is found by the drawable id it was given as its view id. The call does
		// nothing if the bar has not been built.
		View backButton = findActionBarView(R.drawable.store_icon_menu);
		if (backButton != null) {
			// INVISIBLE keeps the button's space, so the side widths and the centered title do not
			// shift.
			backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public String getTitleText() {
		// titleView is null until setupActionBarLayout has run addTitleView, so title access
		// before the bar is built throws NullPointerException.
		return titleView.getText().toString();
	}

	public void setTitleText(String title) {
		// The title is wrapped in bold tags and parsed as HTML, so any markup in the string is
		// interpreted too.
		titleView.setText(Html.fromHtml("<b>" + title + "</b>"));
	}
}
