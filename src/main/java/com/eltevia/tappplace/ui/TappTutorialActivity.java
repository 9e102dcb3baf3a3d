package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseActivity;
import com.eltevia.tappplace.ui.widget.TappPagePointContainer;

import unnamed.AppNavigator;
import unnamed.EventPagerAdapter;
import unnamed.PagerView;
import unnamed.TappPrefManager;
import unnamed.TutorialPage1Fragment;
import unnamed.TutorialPage2Fragment;
import unnamed.TutorialPage3Fragment;
import unnamed.TutorialPage4Fragment;
import unnamed.TutorialPage5Fragment;
import unnamed.TutorialPage6Fragment;

/**
 * Pages through the six tutorial pages. The start button marks the first login as done and opens
 * the main screen with this screen's intent, or, opened from Settings, goes back there. Back is
 * ignored unless "data_back_pressed_enable" is true.
 */
public class TappTutorialActivity extends TappBaseActivity implements View.OnClickListener {

	private boolean backPressedEnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar();

		setContentView(R.layout.tapp_tutorial_activity);

		// Back defaults to off, so only a caller that sets the extra can leave by back.
		backPressedEnable = getIntent().getBooleanExtra("data_back_pressed_enable", false);

		TappPagePointContainer pagePointContainer = (TappPagePointContainer) findViewById(R.id.pagePointContainer);
		PagerView pager = (PagerView) findViewById(R.id.mainViewPager);

		EventPagerAdapter pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), pager, null, pagePointContainer);
		pagerAdapter.addFragment(TutorialPage1Fragment.class, null);
		pagerAdapter.addFragment(TutorialPage2Fragment.class, null);
		pagerAdapter.addFragment(TutorialPage3Fragment.class, null);
		pagerAdapter.addFragment(TutorialPage4Fragment.class, null);
		pagerAdapter.addFragment(TutorialPage5Fragment.class, null);
		pagerAdapter.addFragment(TutorialPage6Fragment.class, null);

		// Tapping a point turns the pager to that page.
		pagePointContainer.setOnPointContainerClickListener(pagerAdapter);
		// One point per added page, six here. The count follows getCount(), so adding a page adds
		// a point.
		pagePointContainer.setPoints(pagerAdapter.getCount(), R.drawable.xml_page_tutorial_enable_point, R.drawable.xml_page_tutorial_disable_point, 5);
		// The first point is lit to match the pager's opening page.
		pagePointContainer.setPointEnable(0);

		findViewById(R.id.startButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without this flag the main screen would send the user back to the tutorial.
		TappPrefManager.getInstance(this).setFirstLogin(true);
		// Opened from Settings (back enabled) it returns there; a main screen started from here
		// would not come from the splash and would bounce through it.
		if (!backPressedEnable) {
			// The intent this screen was started with is passed on, so its extras reach the main
			// screen.
			AppNavigator.startPlaceActivity(this, getIntent());
		}
		// finish() runs on both paths so the tutorial never stays in the back stack.
		finish();
	}

	@Override
	public void onBackPressed() {
		// With back off the start button is the only way out.
		if (backPressedEnable) {
			super.onBackPressed();
		}
	}
}
