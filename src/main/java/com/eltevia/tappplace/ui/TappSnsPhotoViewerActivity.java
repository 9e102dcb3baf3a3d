/*
 * Pages through a store's photos one at a time in a view pager that opens at a chosen position.
 * onCreate binds the pager and adapter, then applies the intent. It then asks for a single item
 * only to learn the total count. onSuccess gives the adapter the store code and that count,
 * attaches it and moves to the chosen position. A back button finishes the screen, a more button
 * opens the grid list, and touch interception passes straight to the pager.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappViewPager;

import unnamed.AppNavigator;
import unnamed.NotiPrefManager;
import unnamed.PhotoPagerAdapter;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TouchInterceptable;

public class TappSnsPhotoViewerActivity extends TappBaseBackActionBarActivity implements TouchInterceptable {

	private static final String TAG = "TappSnsPhotoViewerActivity";
	
	String storeCode;
	String storeName;
	/**
	 * Zero-based page to show; 0 unless the intent supplies a parseable position.
	 */
	private int currentIndex;
	private TappViewPager imageViewPager;
	private PhotoPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		setContentView(R.layout.tapp_sns_photo_viewer_activity);
		setupActionBarLayout();
		initViews();
		handleIntent(getIntent());
		// Must run after handleIntent, because the request sends storeCode from the extras.
		requestPhotos();
	}

	@Override
	protected void setupActionBarLayout() {
		View backButton = findViewById(R.id.photoBackButton);
		View moreButton = findViewById(R.id.photoMoreButton);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (moreButton != null) {
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openSnsPhotoList(TappSnsPhotoViewerActivity.this, storeCode, storeName);
				}
			});
		}
	}
	
	@Override
	public void setTitleText(String title) {
		TextView titleView = (TextView) findViewById(R.id.photoTitle);
		if (titleView != null) {
			titleView.setText(Html.fromHtml("<b>" + title + "</b>"));
		}
	}

	private void requestPhotos() {
		RequestParams params = new RequestParams();
		String accessToken =
		NotiPrefManager.getInstance(this).getAccessToken();
		params.put("access_token", accessToken);							
		params.put("store_code", storeCode);
		// One item from index 1 is enough here; onSuccess reads only the feed's total count, and
		// the adapter loads each page's photo itself using the store code.
		params.put("start_index", "1");
		params.put("item_per_page", "1");
		
		TappApi.execute(TappApi.getSnsImageList(), params, this);
	}

	private void handleIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			storeCode = intent.getExtras().getString("store_code");
			storeName = intent.getExtras().getString("store_name");

			// the "item_per_page" extra carries the position to show first
			String position = intent.getExtras().getString("item_per_page");
			try {
				if (StringUtils.hasValue(position)) {
					// For example, "3" opens the fourth photo. Non-numeric text is ignored and the
					// previous value is kept, 0 on the first call.
					currentIndex = Integer.parseInt(position);
				}
			} catch (NumberFormatException e) {
				
			}

			if (StringUtils.hasValue(storeName)) {
				setTitleText(storeName);
			}
			
			// Runs before the adapter is attached on the first launch, so onSuccess repeats it
			// after setAdapter. On onNewIntent it moves the existing pager without a new request.
			imageViewPager.setCurrentItem(currentIndex);
		}
	}
	
	private void initViews() {
		imageViewPager = (TappViewPager) findViewById(R.id.imageViewPage);
		pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);

		// Returning here skips setContentShown(true), as does a reply whose count is 0.
		if (model == null || model.getData() == null || model.getCount() == 0) {
			return;
		}

		TappBaseListFeed listFeed = (TappBaseListFeed) model.getData();
		int count = 0;
		try {
			// An unparseable total leaves count at 0, so the adapter gets no pages.
			count = Integer.parseInt(listFeed.getTotalCnt());
		} catch (NumberFormatException e) {
			//SkipOver
		}

		pagerAdapter.setStoreCode(storeCode);
		pagerAdapter.setCount(count);
		
		imageViewPager.setAdapter(pagerAdapter);
		imageViewPager.setCurrentItem(currentIndex);
		setContentShown(true);
	}

	@Override
	public boolean isTouchInterceptEnabled() {
		return imageViewPager.isTouchInterceptEnabled();
	}
	
	@Override
	public void setInterceptTouchEvent(boolean enabled) {
		imageViewPager.setInterceptTouchEvent(enabled);
	}
}
