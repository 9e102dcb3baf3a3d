package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.AppNavigator;

/**
 * 태그 정보 화면
 * Three folding sections explain tagging. Tapping a section's tab opens or closes the page below
 * it; the NFC settings button opens the system NFC settings.
 */
public class TappTagInfoActivity extends TappBaseBackActionBarActivity {

	/**
	 * The three arrays are parallel. Index i of each belongs to the same section, so they must
	 * keep the same length and order.
	 */
	private static final int[] TAB_IDS = { R.id.tab1, R.id.tab2, R.id.tab3 };
	private static final int[] CONTAINER_IDS = { R.id.tabContainer1, R.id.tabContainer2, R.id.tabContainer3 };
	private static final int[] PAGE_LAYOUTS = { R.layout.tapp_tag_info_1_view, R.layout.tapp_tag_info_2_view,
			R.layout.tapp_tag_info_3_view };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tapp_tag_info_activity);
		setContentShown(true);
		initActionBar();
		setTitleText(getString(R.string.tag_info_title));

		for (int i = 0; i < TAB_IDS.length; i++) {
			final View tab = findViewById(TAB_IDS[i]);
			final ViewGroup container = (ViewGroup) findViewById(CONTAINER_IDS[i]);
			// With a root given, View.inflate attaches the page to the container and returns the
			// container. The button lookup below therefore searches the whole section.
			View page = View.inflate(this, PAGE_LAYOUTS[i], container);

			View settingButton = page.findViewById(R.id.nfcSettingButton);
			// Only a section whose layout holds the NFC settings button gets a listener.
			if (settingButton != null) {
				settingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppNavigator.openNfcSettings(TappTagInfoActivity.this);
					}
				});
			}

			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The open state is read from the container's visibility, so no separate flag
					// has to stay in step with it.
					showPage(tab, container, container.getVisibility() != View.VISIBLE);
				}
			});

			// Only the first page, which holds the NFC settings button, starts open.
			showPage(tab, container, i == 0);
		}
	}

	private void showPage(View tab, View container, boolean open) {
		// GONE, not INVISIBLE, so a closed section takes no space and the ones below move up.
		container.setVisibility(open ? View.VISIBLE : View.GONE);

		TextView moreText = (TextView) tab.findViewById(R.id.moreText);
		// A tab layout without this text or icon still opens and closes.
		if (moreText != null) {
			moreText.setText(open ? R.string.tag_info_close : R.string.tag_info_more);
		}

		View moreIcon = tab.findViewById(R.id.moreIcon);
		if (moreIcon != null) {
			moreIcon.setSelected(open);
		}
	}
}
