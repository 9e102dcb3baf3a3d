/*
 * Shows one store's detail screen. It fetches the store by code or id, then fills an image pager,
 * a favorite counter, a floating ray menu, call, map and navigation buttons, a share action and
 * two content tabs. The detail response arrives in onSuccess, which keeps it in storeModel and
 * then runs showImages, setupTabs, bindActionButtons and loadShareLink; the later favorite, tab
 * and button code reads storeModel, so it relies on that response having arrived. Toggling the
 * favorite sends an add or remove request and then calls reloadStore, which merges only the
 * favorite count and flag back into storeModel and redraws those views. The activity also handles
 * NFC tag intents in onNewIntent, and image results in onActivityResult, where chosen images are
 * uploaded under storeCode.
 */
package com.eltevia.tappplace.ui;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.model.TappStoreModel.TappStoreData;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappPagePointContainer;
import com.eltevia.tappplace.ui.widget.TappScrollView;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;
import com.eltevia.tappplace.ui.widget.raymenu.RayMenu;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.DeviceIdUtils;
import unnamed.DialogHelper;
import unnamed.ImageFragment;
import unnamed.ImagePagerAdapter;
import unnamed.ImageUtils;
import unnamed.MapLinkBuilder;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.PagerView;
import unnamed.StoreInfoFragment;
import unnamed.StringCallback;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappBaseFragment;
import unnamed.TappStoreMenuFragment;

public class TappStoreActivity extends TappBaseBackActionBarActivity {

	private static final String TAG = "TappStoreActivity";
	
	/**
	 * Icons for the ray menu when the store is liked. The array position is the navIndex that
	 * updateRayMenu switches on: 0 opens the image source dialog, 1 writes a comment, 2 toggles
	 * the like.
	 */
	private static final int[] NAV_ICONS_LIKED = new int[] {
		R.drawable.dynamic_nav_03picture,
		R.drawable.dynamic_nav_02write,
		R.drawable.dynamic_nav_01like,
	};
	
	/**
	 * Same order and length as NAV_ICONS_LIKED, so both arrays map to the same three actions; only
	 * the like icon differs.
	 */
	private static final int[] NAV_ICONS = new int[] {
		R.drawable.dynamic_nav_03picture,
		R.drawable.dynamic_nav_02write,
		R.drawable.dynamic_nav_01like_off,
	};
	
	/**
	 * Replaced in onSuccess by the code the server returns, so favorite, comment and upload
	 * requests send a store code even when the screen was opened with only store_id.
	 */
	String storeCode;
	private String storeId, subFragment;
	TappStoreModel storeModel;
	private TappTabsContainer tabsContainer;

	/**
	 * Adds a white, padded share label to the given layout and returns that same layout. The click
	 * is forwarded through the shareClickListener field, so the view can be built before the share
	 * URL exists.
	 */
	@Override
	protected ViewGroup addMoreButton(ViewGroup layout) {
		// The share button is there from the start; it does nothing until loadShareLink has set
		// shareClickListener.
		TextView shareButton = new TextView(this);
		int padding = (int) AppUtils.dpToPx(this, 10);
		shareButton.setPadding(padding, 0, padding, 0);
		shareButton.setGravity(Gravity.CENTER);
		shareButton.setTextColor(Color.WHITE);
		shareButton.setText(R.string.store_share_location);
		shareButton.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shareClickListener != null) {
					shareClickListener.onClick(view);
				}
			}
		});
		layout.addView(shareButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}
	
	/**
	 * The scroll view starts with interception turned off. The touch listener in showImages
	 * toggles it while the image pager is dragged.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tapp_store_activity);
		addPointIndicator();
		scrollView = (TappScrollView) findViewById(R.id.scrollView);
		scrollView.setInterceptTouchEvent(false);
		// The intent is read before initRayMenu runs, so rayMenu is still null while the detail
		// request is being sent.
		loadFromIntent(getIntent());
		
		initRayMenu();
	}
	
	private RayMenu rayMenu;
	private void initRayMenu() {
		rayMenu = (RayMenu) findViewById(R.id.ray_menu);
	}

	/**
	 * @param intent received
	 */
	private void loadFromIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			storeCode = intent.getExtras().getString("store_code");
			storeId = intent.getExtras().getString("store_id");
			subFragment = intent.getExtras().getString("sub_fragment");
			
			requestStoreDetail();
			
			findActionBarView(R.id.actionbar_right_container).setVisibility(View.INVISIBLE);
			
		}
	}
	
	/**
	 * Requests the store detail through the base activity, whose result comes back to onSuccess.
	 */
	private void requestStoreDetail() {
        // Carries the user's access token. store_code is preferred, and store_id is sent only when
        // no code is present. reloadStore builds the same parameters.
        RequestParams requestParams = new RequestParams();

        requestParams.put("access_token",
                NotiPrefManager.getInstance(TappStoreActivity.this).getAccessToken());
        
        if (StringUtils.hasValue(storeCode)) {
			requestParams.put("store_code",storeCode);						
		} else {
			requestParams.put("store_id", storeId);						
		}
		
		requestParams.put("latitude", "0");
		requestParams.put("longitude", "0");
		
        sendRequest(TappApi.getStoreDetail(), requestParams);
    }
	
	/**
	 * Stays null until loadShareLink receives a non-empty short URL; the share button checks it
	 * for null on every click.
	 */
	View.OnClickListener shareClickListener;
	
	private ImagePagerAdapter pageAdapter;
	private TappPagePointContainer pointContainer;
	
	/**
	 * Adds one ImageFragment page per image feed and one page point per page, and marks the first
	 * point as active. The point container's clicks go to the adapter. It ends by refreshing the
	 * favorite views and the ray menu, so onSuccess only has to call this one method.
	 */
	private void showImages(TappImageFeed[] imageFeeds) {
		pointContainer = (TappPagePointContainer) findViewById(R.id.pagePointContainer);
		
		PagerView pagerView = (PagerView) findViewById(R.id.imageViewPage);
		pageAdapter = new ImagePagerAdapter(getSupportFragmentManager(), pagerView, null, pointContainer);
	
		for (int i = 0; i < imageFeeds.length; i++) {
			pageAdapter.addPage(ImageFragment.class, imageFeeds[i]);
		}
		pointContainer.setOnPointContainerClickListener(pageAdapter);
		
		pointContainer.setPointCount(imageFeeds.length);
		pointContainer.setPointEnable(0);
		
		// Interception is turned on when a touch starts on the pager. It is turned off again at
		// release, or as soon as the drag is more vertical than horizontal.
		pagerView.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scrollView.setInterceptTouchEvent(true);
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getX();
					float moveY = event.getY();
					// vertical drag: let the scroll view take over again
					if (Math.abs(downX-moveX) < Math.abs(downY-moveY))
					{
						scrollView.setInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_UP:
					scrollView.setInterceptTouchEvent(false);
					break;
				}
				// Returning false leaves the event unconsumed, so the pager still receives every
				// touch and can page normally.
				return false;
			}
		});
		
		updateFavoriteViews();
		updateRayMenu();
	}

	/**
	 * Shows the favorite count, or "0" when it is empty, and the filled like icon only when the
	 * flag equals "y". Both the text and the surrounding box toggle the favorite. It is called
	 * again after each reload, and the listeners are replaced each time rather than added.
	 */
	final void updateFavoriteViews() {
		TappStoreData storeData = storeModel.getData();
		
		TextView snsFavoriteText = (TextView)findViewById(R.id.snsFavoriteText);
		if (StringUtils.hasValue(storeData.getStoreSnsFavoriteCount())) {
			snsFavoriteText.setText(storeData.getStoreSnsFavoriteCount());
		} else {
			snsFavoriteText.setText("0");								
		}
		snsFavoriteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleFavorite();
			}
		});
		
		ImageView snsFavoriteIcon = (ImageView)findViewById(R.id.snsFavoriteIcon);
		if (storeData.getStoreSnsFavoriteFlag() != null
			&& storeData.getStoreSnsFavoriteFlag().equals("y")) 
		{
			snsFavoriteIcon.setImageResource(R.drawable.store_likeico);
		} else {
			snsFavoriteIcon.setImageResource(R.drawable.store_likeico_default);
		}
		
		ViewGroup snsFavoriteBox = (ViewGroup)findViewById(R.id.snsFavoriteBox);
		snsFavoriteBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleFavorite();
			}
		});
	}
	
	final void updateRayMenu() {
		TappStoreData storeData = storeModel.getData();

		// Clearing first lets this run again after every reload without stacking duplicate menu
		// items.
		rayMenu.clear();
		
		// The default is NAV_ICONS, whose third icon is the "off" drawable; the flag "y" (liked)
		// switches to NAV_ICONS_LIKED.
		int[] items = NAV_ICONS;
		if (storeData.getStoreSnsFavoriteFlag() != null
			&& storeData.getStoreSnsFavoriteFlag().equals("y")) 
		{
			items = NAV_ICONS_LIKED;
		}
		
		for (int index = 0 ; index < items.length ; index++) {
			// The index is copied into a final local so that each anonymous listener keeps its own
			// position.
			final int navIndex = index;
			ImageView item = new ImageView(TappStoreActivity.this);
			item.setImageResource(items[index]);
			rayMenu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch(navIndex) {
					case 0:
						DialogHelper.showImageSourceDialog(TappStoreActivity.this);
						break;
					case 1: {	//write
						// The data is read again at click time rather than captured here, so a
						// replaced model is picked up.
						TappStoreData storeData = storeModel.getData();
						AppNavigator.openSnsCommentWrite(TappStoreActivity.this, 
								storeCode, 
								storeData.getStore().getStoreName());
						break;
					}
					case 2: //like
						toggleFavorite();
						break;
					}
				}
			});
		}
	}
	
	/**
	 * A flag of exactly "y" counts as liked. Null or any other value counts as not liked and leads
	 * to an add request.
	 */
	final void toggleFavorite() {
		TappStoreData storeData = storeModel.getData();
		
		if (storeData.getStoreSnsFavoriteFlag() != null
			&& storeData.getStoreSnsFavoriteFlag().equals("y")) 
		{
			removeFavorite();
		} else {
			addFavorite();									
		}
	}
	
	TappScrollView scrollView;
	@Override
	public void onSuccess(TappBaseModel resultModel) {
		super.onSuccess(resultModel);
		
		setContentShown(true);
		
		storeModel = (TappStoreModel) resultModel;
		TappStoreData storeData = (TappStoreData) resultModel.getData();
		// Takes the server's code, so later requests use a store code even when the screen was
		// opened with only store_id.
		storeCode = storeData.getStore().getStoreCode();
		
        setTitleText(storeData.getStore().getStoreName());
		findActionBarView(R.id.actionbar_right_container).setVisibility(View.VISIBLE);
		
        showImages(storeData.getStore().getStoreImage());
		
		setupTabs();		
		bindActionButtons();
		loadShareLink(storeData.getStore());
		
	}

	/**
	 * Sends the like with the token, store code and device id. Progress is shown after the request
	 * is queued. On success, progress is not hidden here: reloadStore hides it when its own
	 * request finishes, and the view scrolls back to the top.
	 */
	private void addFavorite() {
		RequestParams requestParams = new RequestParams();
		requestParams.put(
				"access_token",
				NotiPrefManager.getInstance(TappStoreActivity.this)
						.getAccessToken());
		requestParams.put("store_code", storeCode);
		requestParams.put("device_id",
				DeviceIdUtils.getDeviceUuid(this));

		TappApi.execute(TappApi.addSnsGood(), requestParams,
				new ModelCallback() {

					@Override
					public void onSuccess(TappBaseModel resultModel) {
						// reload favorite data
						reloadStore();
						scrollView.smoothScrollTo(0, 0);
					}

					@Override
					public void onFailure(Exception exception) {
						hideProgress();
						TappStoreActivity.this.onFailure(exception);
					}
				});
		showProgress();
	}

	/**
	 * The mirror image of addFavorite, with the same parameters and callbacks, against the remove
	 * endpoint.
	 */
	private void removeFavorite() {
		RequestParams requestParams = new RequestParams();
		requestParams.put(
				"access_token",
				NotiPrefManager.getInstance(TappStoreActivity.this)
						.getAccessToken());
		requestParams.put("store_code", storeCode);
		requestParams.put("device_id",
				DeviceIdUtils.getDeviceUuid(this));

		TappApi.execute(TappApi.removeSnsGood(), requestParams,
				new ModelCallback() {

					@Override
					public void onSuccess(TappBaseModel resultModel) {
						// reload favorite data
						reloadStore();
						scrollView.smoothScrollTo(0, 0);
					}

					@Override
					public void onFailure(Exception exception) {
						hideProgress();
						TappStoreActivity.this.onFailure(exception);
					}
				});
		showProgress();

	}
	
	/**
	 * Fetches the store detail again, but copies only the favorite count and flag into the
	 * existing model. The rest of storeModel, including what the tab fragments were given, stays
	 * as it is. The favorite views and the ray menu are then redrawn from the merged data.
	 */
	final void reloadStore() {
		RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", NotiPrefManager.getInstance(TappStoreActivity.this).getAccessToken());
		if (StringUtils.hasValue(storeCode)) {
			requestParams.put("store_code", storeCode);						
		} else {
			requestParams.put("store_id", storeId);						
		}			
		requestParams.put("latitude", "0");
        requestParams.put("longitude", "0");
		
		TappApi.execute(TappApi.getStoreDetail(), requestParams, new ModelCallback() {			
			@Override
			public void onSuccess(TappBaseModel resultModel) {
				hideProgress();
				
				TappStoreData updatedStoreData = (TappStoreData) resultModel.getData();
				
				TappStoreData oldStoreData = storeModel.getData();
				oldStoreData.setStoreSnsFavoriteCount(updatedStoreData.getStoreSnsFavoriteCount());
				oldStoreData.setStoreSnsFavoriteFlag(updatedStoreData.getStoreSnsFavoriteFlag());
				
				updateFavoriteViews();
				updateRayMenu();
			}
			
			@Override
			public void onFailure(Exception exception) {
				hideProgress();
				TappStoreActivity.this.onFailure(exception);				
			}
		});
	}
	
	/**
	 * handle exception on calling API
	 * @param exception exception
	 */
	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
	}
	
	/**
	 * Builds a map URL from the store's latitude, longitude and name with spaces removed, and asks
	 * for a shortened form of it. If shortening fails or returns an empty string,
	 * shareClickListener stays unset and the share button does nothing.
	 */
	private void loadShareLink(final TappStoreFeed storeData){
		TappApi.shortenUrl(
				MapLinkBuilder.buildMapUrl(
						storeData.getStoreLatitude(),
						storeData.getStoreLongitude(),
						storeData.getStoreName().replace(" ", "")
				), new StringCallback() {
					
					@Override
					public void onSuccess(String shortUrl) {
						
						if(StringUtils.hasValue(shortUrl)){
							shareClickListener = new View.OnClickListener(){

								@Override
								public void onClick(View view) {
									// The share text fills the store_share_string format with the
									// name, telephone, address and short URL, in that order, and
									// is offered through a system chooser with an empty title.
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.store_share_string),
											storeData.getStoreName(),
											storeData.getStoreTelephone(),
											storeData.getStoreAddress(),
											shortUrl
								));
									startActivity(Intent.createChooser(intent, ""));
									
									TappApi.trackClick(TAG, "share location");
								}
								
							};
						}
						
					}
					
					@Override
					public void onFailure(Exception exception) {
					}
		});
	}

	/**
	 * Wires the call, map and navigation buttons to the data in storeModel at the time of binding.
	 */
	private void bindActionButtons() {
		
		final TappStoreData tappStore = storeModel.getData();
		View callButton = findViewById(R.id.callButton);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				AppUtils.dialPhone(TappStoreActivity.this, tappStore.getStore().getStoreTelephone());
				
				TappApi.trackClick(TAG, "call");
			}
		});
		
		View mapButton = findViewById(R.id.mapButton);
		mapButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// When the store has event map images, the first one opens in the photo viewer
				// instead of the map. Example: a one-element array shows that image, while null or
				// an empty array opens the map at the store's coordinates.
				if(tappStore.getEventMapImage() != null 
						&& tappStore.getEventMapImage().length > 0 ){
					AppNavigator.openPhotoViewer(TappStoreActivity.this, 
							tappStore.getEventMapImage()[0], 
							tappStore.getStore().getStoreName());
				}else{
					AppNavigator.openMap(TappStoreActivity.this,
							tappStore.getStore().getStoreLatitude(), 
							tappStore.getStore().getStoreLongitude(),
							tappStore.getStore().getStoreName(), 
							tappStore.getStore().getStoreCode());	
				}
				
				
				// call tracking API
				TappApi.trackClick(TAG, "map");
			}
		});
		
		View inaviButton = findViewById(R.id.inaviButton);
		// The navigation button is shown only when the store has a URL for it; otherwise it is
		// removed from the layout with GONE.
		if(StringUtils.hasValue(tappStore.getInaviAirUrl())){
			inaviButton.setVisibility(View.VISIBLE);
			inaviButton.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View v) {
					
					if(StringUtils.hasValue(tappStore.getInaviAirUrl())){
						final Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse(tappStore.getInaviAirUrl()));
						
						// If no installed app can open the URL, a dialog asks the user, and only
						// the positive button leads to AppUtils.openInaviStore.
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							DialogHelper.createOkCancelDialog(TappStoreActivity.this,
									getString(R.string.dialog_type_info), 
									getString(R.string.store_inavi_not_install_dialog), 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch(which){
											case DialogInterface.BUTTON_POSITIVE:
												AppUtils.openInaviStore(TappStoreActivity.this);											
												break;
											}
										}
									}
							);
						}
					}
				}
			});
		} else{
			inaviButton.setVisibility(View.GONE);		
		}
	}

	/**
	 * Runs on every detail response. Existing tab views are removed first, so a second response
	 * does not leave four tabs.
	 */
	private void setupTabs(){
		tabsContainer = (TappTabsContainer) findViewById(R.id.tabsBox);
		tabsContainer.setOnTabListener(new TabListener() {			
			public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			}
			
			public void onTabSelected(Tab tab, FragmentTransaction ft) {
				showTab(tab.getPosition());
			}
			
			public void onTabReselected(Tab tab, FragmentTransaction ft) {
			}
		});
				
		if (tabsContainer.getChildCount() > 0) {
			tabsContainer.removeAllViews();
		}							
		
		tabsContainer.addView(createTab(R.string.store_tab_store_info));		

		tabsContainer.addView(createTab(R.string.store_tab_recommend_menu));
		
		// Falls back to tab 0 when sub_fragment is missing or not an integer. A value other than 0
		// or 1 is passed through unchanged, and the tabs container then selects tab 0.
		int index = 0;
		if (StringUtils.hasValue(subFragment)) {			
			try {
				// Example: sub_fragment "1" selects the recommended menu tab, and "abc" stays at
				// 0.
				index = Integer.parseInt(subFragment);
			} catch (NumberFormatException ex) {
				
			}
		}		
		tabsContainer.setSelectedNavigationItem(index);
	}
	
	/**
	 * Replaces the main container with a fresh fragment whose arguments hold storeModel under
	 * data_tapp_base_model. The ray menu is shown for the info tab (0) and hidden for the menu tab
	 * (1); any other index changes nothing. Tagging the fragment with TAG lets onActivityResult
	 * and uploadImage find it later.
	 */
	protected void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putSerializable("data_tapp_base_model", storeModel);				
		TappBaseFragment newFragment = null;
		switch (index) {
			case 0:
				newFragment = new StoreInfoFragment();
				newFragment.setArguments(args);
				if (rayMenu != null) {
					rayMenu.setVisibility(View.VISIBLE);					
				}
				break;		
			case 1:
				newFragment = new TappStoreMenuFragment();
				newFragment.setArguments(args);
				if (rayMenu != null) {
					rayMenu.setVisibility(View.GONE);								
				}
				break;			
		}
		
		if (newFragment != null) {
			ft.replace(R.id.mainViewContainer, newFragment, TAG);
			
			try {
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// has been saved; any other exception from the commit is ignored.
				ft.commitAllowingStateLoss();
			} catch (Exception ex) {
				
			}			
		}
	}
	
	private TextView createTab(int labelResId) {
		return createTabView(getString(labelResId));
	}
		
	private TextView createTabView(String label) {
		TextView textView = (TextView) View.inflate(this, R.layout.tapp_store_tab_textview, null);
		textView.setText(label);
		textView.setBackgroundResource(R.drawable.xml_store_tab_bg);
		return textView;
	}
	
	@Override
	public PendingIntent createPendingIntent() {
		// create intent for building pending intent
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getActivity(this, 0, intent, 0);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Progress is shown only when the NFC tagger accepts the intent, and each callback path
		// hides it.
		if (getNfcTagger().handleIntent(this, intent, new ModelCallback() {

			@Override
			public void onSuccess(TappBaseModel resultModel) {
				hideProgress();

				Intent resultIntent = getNfcTagger().createNotificationIntent(TappStoreActivity.this, resultModel);
				if (resultIntent != null) {
					try {
						startActivity(resultIntent);
					} catch (Exception e) {

					}
				} else {

					TappNFCTagModel nfcModel = (TappNFCTagModel) resultModel;
					TappNFCTagFeed nfcFeed = (TappNFCTagFeed) nfcModel.getData();

					if (storeCode != null
							&& storeCode.equals(nfcFeed.getStore().getStoreCode())
							&& nfcFeed.getTagTypeGb().equals("ti")) {
						AppNavigator.openEventTagStarter(TappStoreActivity.this, nfcModel, TappStoreActivity.class.getSimpleName());
					} else {
						resultIntent = getNfcTagger().createNfcIntent(TappStoreActivity.this, resultModel);
						if (resultIntent != null) {
							try {
								startActivity(resultIntent);
							} catch (Exception e) {

							}
						}
					}

				}
			}

			@Override
			public void onFailure(Exception exception) {
				hideProgress();
				TappStoreActivity.this.onFailure(exception);
			}
		})) {
			showProgress();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// For request 4402 with result 4408, and only while the tagged fragment is
		// StoreInfoFragment: a non-empty data_message path is uploaded, and the method returns;
		// with no such path, the fragment scrolls to its comments instead.
		switch (requestCode) {
			case 4402 :
				if (resultCode == 4408) {
					Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
					if (fragment != null) {
						if (fragment instanceof StoreInfoFragment) {
							if (AppNavigator.hasExtras(data)) {
								String imagePath = data.getExtras().getString("data_message");
								if (StringUtils.hasValue(imagePath)) {
									uploadImage(imagePath);
									
									return;
								}
							}							
							
							((StoreInfoFragment) fragment).scrollToComments(scrollView);
						}
					}
				}
				
				break;
				
			case 4409 : {				
				// This cache file is also the path uploadImage deletes after reading it.
				File file = new File(getExternalCacheDir() + "/image_capture_cache.jpg"); 
				Uri uri = null;								
				// The data URI is used, with the action string as a fallback. Null data, or data
				// with neither, is treated as a camera capture into the cache file.
				if (data != null) {					
					if (data.getData() != null) {
						uri = data.getData();
					}
					if (uri == null
						&& data.getAction() != null) {
						uri = Uri.parse(data.getAction());
					}
				}
				if (uri == null) {
					uri = Uri.fromFile(file);				
				}
				
				String filePath;
				Cursor cursor = null;
				try {
					// A content URI resolves through its "_data" column. A null cursor, no row or
					// no such column falls into the catch and uses the URI path.
					cursor = getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					filePath = cursor.getString(cursor.getColumnIndex("_data"));
				} catch (RuntimeException ex) {
					filePath = uri.getPath();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				
				// If the resolved path is not an existing file, the cache file is used instead;
				// the viewer opens only if that path turns out to be a real file.
				if (!new File(filePath).isFile()) {
					filePath = file.getAbsolutePath();
				}
				
				TappImageFeed imageFeed = new TappImageFeed();						
				imageFeed.setImageUrlPath(filePath);					
				File imageFile = new File(filePath);							
				if ((imageFile != null) && (imageFile.isFile())) {
					AppNavigator.openPhotoViewerWithMessage(this, 
							imageFeed, 
							getString(R.string.tapp_place), 
							filePath);						
				}
				
				break;
			}						
		}
	}
	
	/**
	 * An empty path returns at once. The image is compressed into memory, and its width and height
	 * are read from imageSize after the compress call. An IOException or NullPointerException
	 * while preparing is reported through onFailure, and nothing is sent.
	 */
	protected void uploadImage(String imagePath) {
		if (!StringUtils.hasValue(imagePath)) return;
		
		RequestParams params = new RequestParams();
		params.put("access_token",
				NotiPrefManager.getInstance(TappStoreActivity.this).getAccessToken());
		params.put("store_code", storeCode);
		params.put("device_id", DeviceIdUtils.getDeviceUuid(this));
		
		final Point imageSize = new Point();
		try {
			params.put("image_file", new ByteArrayInputStream(ImageUtils.compressPathToBytes(this, imagePath, imageSize)));
			params.put("image_width", ""+imageSize.x);
			params.put("image_height", ""+imageSize.y);
		} catch (IOException ex) {
			onFailure(ex);
			return;
		} catch (NullPointerException ex) {
			onFailure(ex);
			return;
		}
		
		// delete if cache
		if (imagePath != null && imagePath.equals(getExternalCacheDir() + "/image_capture_cache.jpg")) {
			try {
				File imagefile = new File(imagePath);
				imagefile.delete();
			} catch (Exception fe) {
			} 
		}
		
		// On success, progress is hidden and, if the info tab is showing, it scrolls to its image
		// section. On failure, progress is hidden and the error goes to the activity's onFailure.
		TappApi.execute(TappApi.addSnsImage(), params, new ModelCallback() {
		
			@Override
			public void onSuccess(TappBaseModel resultModel) {
				hideProgress();				
				
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
				if (fragment != null) {
					if (fragment instanceof StoreInfoFragment) {
						((StoreInfoFragment) fragment).scrollToSnsImages(scrollView);
					}
				}							
			}
			
			@Override
			public void onFailure(Exception exception) {
				hideProgress();
				TappStoreActivity.this.onFailure(exception);
			}
		});				
	
		showProgress();				
		
	}
	
}
