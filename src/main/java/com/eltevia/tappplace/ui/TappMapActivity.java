/*
 * Shows nearby stores as map markers and a detail box for the one the user picks. The store list
 * is requested with the coordinates from the launching intent, sent encrypted, and the reply comes
 * back through onSuccess. onSuccess keeps the list model, then setupMap and refreshMarkers draw
 * one marker per store under 5 km, keyed by its index in the item array. Marker clicks and
 * focusStoreByCode look up that index to fill the store box and swap the marker's icon. The
 * resumed flag, set by the lifecycle methods, decides whether location updates and network replies
 * touch the map or are deferred.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilmottier.polaris2.maps.CameraUpdateFactory;
import com.cyrilmottier.polaris2.maps.GoogleMap.OnMarkerClickListener;
import com.cyrilmottier.polaris2.maps.MapView;
import com.cyrilmottier.polaris2.maps.model.BitmapDescriptorFactory;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.Marker;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStoreAllListModel;
import com.eltevia.tappplace.model.TappStoreAllListModel.TappStoreAllListFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.InterceptLinearLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.AesHexCipher;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.FeedAppendListener;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.LocationCallback;
import unnamed.LocationTracker;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;

public class TappMapActivity extends TappBaseBackActionBarActivity implements OnMarkerClickListener{
	private static final String logTag = "TappMapActivity";
	private static final String storeListType = "dis";
	
	/**
	 * Coordinates are kept as strings because they are sent as request parameters; "0" is used for
	 * both the default and a missing fix.
	 */
	String latitude = "0", longitude = "0";
	/**
	 * A store code from the intent that is waiting to be focused; it is cleared once a loaded
	 * store matches it.
	 */
	private String storeCode;
	
	private ImageLoader imageLoader;

	/**
	 * Keyed by index into the current store item array, so the keys stay valid only until a new
	 * list replaces storeListModel.
	 */
	private Map<Integer, Marker> markers = new HashMap<Integer, Marker>();
	private Marker myLocationMarker;
	/**
	 * The marker currently drawn with the focused icon, so focusStore can give it back its normal
	 * icon.
	 */
	private Marker selectedMarker;

	private TappStoreAllListModel storeListModel;

	private ViewGroup storeBox, container;
	private Button focusButton;

	private MapView mapView;

	LocationTracker locationManager;

	/**
	 * False between onPause and onResume; location updates and list responses do not touch the map
	 * while it is false.
	 */
	boolean resumed;
	boolean reloadOnResume;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set here too, so a response or fix that arrives before the first onResume is still
		// shown.
		resumed = true;
		
		setContentView(R.layout.tapp_map_view);

		// location manager
		locationManager = new LocationTracker(this);
		imageLoader = new ImageLoader(this);

		addPointIndicator();

		mapView = (MapView) findViewById(R.id.map);

		storeBox = (ViewGroup) findViewById(R.id.storeBox);
		container = (ViewGroup) findViewById(R.id.container);

		focusButton = (Button) findViewById(R.id.focusButton);

		loadVisibility();

		InterceptLinearLayout interceptLayout = (InterceptLinearLayout) container;

		mapView.onCreate(savedInstanceState);// 必须要写

		interceptLayout.setInterceptTouchEvent(false);

		hideStoreBox();
		
		// Without intent extras no store list is requested here, and the map stays empty.
		loadFromIntent(getIntent());

		initListeners();
	}

	private void loadVisibility() {
		findViewById(R.id.listButton).setVisibility(View.GONE);
		findViewById(R.id.visibleMapButtonBox).setVisibility(View.GONE);
	}

	private void initListeners() {
		focusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting the flags lets the next drag stop tracking again after the user asks
				// to follow their location.
				touchStarted = false;
				touchMoved = false;
				
				requestLocation(true);
				hideStoreBox();

				TappApi.trackClick(logTag, "gps my location");
			}
		});
		
		final InterceptLinearLayout interceptLinearLayout = (InterceptLinearLayout) container;

		// The listener returns false, so the map still receives every touch. Once a gesture drifts
		// more than touchSlop (50 px) on either axis from where it went down, location tracking
		// stops so the camera no longer jumps back to the user.
		interceptLinearLayout.setOnInterceptTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchStarted == false || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					touchStarted = true;
					touchStartX = (int) event.getX();
					touchStartY = (int) event.getY();
				}
				if (Math.abs(touchStartX - (int) event.getX()) > touchSlop || Math.abs(touchStartY - (int) event.getY()) > touchSlop) {
					if (touchMoved != true) {
						touchMoved = true;
						locationManager.stop();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Touch state shared with the intercept listener; touchSlop is in raw pixels, not dp.
	 */
	boolean touchStarted = false, touchMoved = false;
	int touchStartX = 0, touchStartY = 0, touchSlop = 50;
	
	private void loadFromIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			// Missing extras leave these null; requestStoreList then fails to encrypt them and
			// omits them, and the camera step is skipped.
			latitude = intent.getExtras().getString("latitude");
			longitude = intent.getExtras().getString("longitude");
			storeCode = intent.getExtras().getString("store_code");

			String storeName = intent.getExtras().getString("store_name");
			if(StringUtils.hasValue(storeName)){
				setTitleText(storeName);
			}
			
			requestStoreList("", null);
		}
	}

	/**
	 * This is the only place location tracking starts, and only the focus button calls it; onPause
	 * stops it and onResume does not restart it.
	 */
	protected void requestLocation(boolean attention) {
		locationManager.setCallback(new LocationCallback() {
			@Override
			public void onLocationUpdate(Location location) {
				if(location == null){
					// Without a fix the stored coordinates fall back to "0", and showLocation then
					// draws nothing.
					latitude = "0";
					longitude = "0";
				}else{
					latitude = "" + location.getLatitude();
					longitude = "" + location.getLongitude();
				}
				
				if (resumed) {
					showLocation(location, true);
				}
				
			}

			@Override
			public void onFinalLocation(Location location) {
			}
		});

		locationManager.restart(true);
	}

	/**
	 * With no callback the activity itself gets the reply in onSuccess or onFailure; an empty
	 * startIndex leaves out start_index, so the first page of 20 is asked for.
	 */
	private void requestStoreList(String startIndex, FeedAppendListener callback) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("type_gb", storeListType);
		params.put("item_per_page", "20");
		if (StringUtils.hasValue(startIndex)) {
			params.put("start_index", startIndex);
		}

		try {
			// If encryption throws, the parameter is left out of the request rather than sent as
			// plain text.
			params.put("latitude", AesHexCipher.encryptWithDefaultKey(latitude));
		} catch (Exception e) {
		}

		try {
			params.put("longitude", AesHexCipher.encryptWithDefaultKey(longitude));
		} catch (Exception e) {
		}
		
		if (callback != null) {
			TappApi.execute(TappApi.getAllStoreList(), params, callback);
		} else {
			TappApi.execute(TappApi.getAllStoreList(), params, this);
		}
		
		// If the map lookup throws a NullPointerException, the method returns before moving the
		// camera; the request has already been sent by then.
		try {
			mapView.getPolarisMap();
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		}
		
		if (mapView != null && mapView.getPolarisMap() != null) {
			// The camera is centred on the coordinates held at request time. These come from the
			// intent, a location fix, or the "0" default; missing or unparseable ones leave it.
			try {
				LatLng myLocation = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
				mapView.getPolarisMap().animateCamera(CameraUpdateFactory.newLatLng(myLocation));
			} catch (NumberFormatException nfe) {
			} catch (NullPointerException npe) {
			}
		}
	}

	protected void showLocation(Location myLocation, boolean autoFocus) {
		if (myLocation != null) {
			LatLng location = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			showMyLocation(location, autoFocus);
		}
	}

	protected void showMyLocation(LatLng location, boolean autoFocus) {
		// A point at exactly 0,0 counts as no fix, matching the "0" defaults above.
		if (location != null && (location.latitude != 0 || location.longitude != 0)) {
			try {
				mapView.getPolarisMap();
			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			}
			if (mapView != null && mapView.getPolarisMap() != null) {
				if (autoFocus) {
					mapView.getPolarisMap().animateCamera(CameraUpdateFactory.newLatLng(location));
				}

				// The old marker is removed first so that only one current-location marker is on
				// the map.
				if (myLocationMarker != null) {
					myLocationMarker.remove();
				}

				myLocationMarker = mapView.getPolarisMap().addMarker(new MarkerOptions().position(location).title("").snippet("")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_here)));
			}
		}
	}

	private void setupMap() {
		try {
			mapView.getPolarisMap();
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		}
		if (mapView != null && mapView.getPolarisMap() != null) {
			// 隐藏缩放按钮
			try {
				mapView.getPolarisMap().getUiSettings().setZoomControlsEnabled(false);

				// 禁用旋转手势
				mapView.getPolarisMap().getUiSettings().setRotateGesturesEnabled(false);
				// 禁用倾斜手势
				mapView.getPolarisMap().getUiSettings().setTiltGesturesEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passing -1 matches no index, so every store gets its normal icon.
			refreshMarkers(-1);
			// 设置监听显示隐藏marker处的地图详情
			mapView.getPolarisMap().setOnMarkerClickListener(this);
		}
	}

	private void refreshMarkers(int focusIndex) {
		if (mapView == null || mapView.getPolarisMap() == null) {
			return;
		}
		// Precondition: storeListModel is set, which onSuccess does before calling setupMap.
		TappStoreAllListFeed[] stores = storeListModel.getData().getItems();

		// 在地图上标记所有的商作,清除之前的所有的marker
		mapView.getPolarisMap().clear();

		// 5公里处过滤
		int limit = stores.length;
		for (int i = 0; i < stores.length; i++) {
			int distance = 0;
			
			try {
				// The distance text is truncated after "km" is removed, so "4.9km" gives 4 and is
				// kept while "5.0km" gives 5 and stops the loop; unparseable text counts as 0 and
				// is kept.
				distance = (int) Float.parseFloat(stores[i].getStore().getStoreDistance().replace("km", ""));
			} catch (NumberFormatException nfe) {
			}
			
			if (distance >= 5) {
				// Every store after the first one at 5 km or more is skipped as well, whatever its
				// own distance.
				limit = i;
				break;
			}
		}

		// The map keys are store indexes into the same items array, so a marker and its store
		// share an index. Stores with missing or unparseable coordinates get no entry.
		markers.clear();
		for (int i = 0; i < limit; i++) {
			LatLng location = null;

			try {
				location = new LatLng(Double.parseDouble(stores[i].getStore().getStoreLatitude()), Double.parseDouble(stores[i]
						.getStore().getStoreLongitude()));
			} catch (NumberFormatException nfe) {
				continue;
			} catch (NullPointerException npe) {
				continue;
			}

			int icon = markerIconFor(stores[i]);

			if (i == focusIndex) {
				icon = R.drawable.icon_mappin_focussed;
			}

			markers.put(
					i,
					mapView.getPolarisMap().addMarker(
							new MarkerOptions().position(location).title(stores[i].getStore().getStoreName()).snippet("")
									.icon(BitmapDescriptorFactory.fromResource(icon))));
		}

		// 重新标记当前位置
		if (myLocationMarker != null) {
			// clear() above also removed the current-location marker from the map; the old Marker
			// object still holds its position, which is reused here.
			myLocationMarker = mapView.getPolarisMap().addMarker(
					new MarkerOptions().position(myLocationMarker.getPosition()).title("").snippet("")
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_here)));
		}
	}

	/**
	 * Orange means the store reports a coupon count above zero. Zero, a negative count,
	 * unparseable text or a null field all give green.
	 */
	private int markerIconFor(TappStoreAllListFeed store) {
		int icon = R.drawable.icon_mappin_green;

		try {
			int count = Integer.parseInt(store.getStore().getUserCouponCount());

			if (count > 0) {
				icon = R.drawable.icon_mappin_orange;
			}
		} catch (NumberFormatException nfe) {
		} catch (NullPointerException ex) {
		}

		return icon;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;

		mapView.onResume();// 必须要写

		// A store list dropped while paused is requested again.
		if (reloadOnResume) {
			reloadOnResume = false;
			requestStoreList("", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		resumed = false;

		mapView.onPause();// 必须要写

		// Stopped so location updates do not come in while the map is hidden.
		locationManager.stop();
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void onSuccess(TappBaseModel response) {
		super.onSuccess(response);

		// Responses that arrive while paused are dropped, so the map is not touched in the
		// background; onResume requests them again.
		if (resumed == false) {
			reloadOnResume = true;
			return;
		}
		
		// The cast below assumes every reply routed here is a TappStoreAllListModel.
		setContentShown(true);
		hideProgress();

		if (storeListModel != null) {
			// When compareModel returns true, the old model and markers are kept and no pending
			// storeCode is focused.
			if (storeListModel.compareModel(response)) {
				Log.i(logTag, "updated fail!");
				return;
			} else {
				storeListModel = (TappStoreAllListModel) response;
				Log.i(logTag, "updated!");
			}
		} else {
			storeListModel = (TappStoreAllListModel) response;
		}

		// setupMap rebuilds every marker, so a previous selection loses its focused icon;
		// selectedMarker then points at a removed marker and matches no key in focusStore.
		setupMap();
		focusStoreByCode();
	}

	private void focusStoreByCode() {
		if (StringUtils.hasValue(storeCode)) {
			TappStoreAllListFeed[] stores = storeListModel.getData().getItems();

			for (int i = 0; i < stores.length; i++) {
				// getStoreCode must be non-null for every store checked before the match.
				if (stores[i].getStore().getStoreCode().equals(storeCode)) {
					showStoreInfo(stores[i]);
					// A store filtered out of the map (5 km or more, or bad coordinates) has no
					// marker to focus.
					if (markers.containsKey(i)) {
						focusStore(i);
					}
					// Cleared so later responses do not refocus it; if no store matches, the code
					// stays set and is tried again on the next response.
					storeCode = null;
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(Exception ex) {
		super.onFailure(ex);
		hideProgress();
	}

	// OnMarkerClickListener
	/**
	 * 监听地图的marker被点击事件。
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each key in markers is an index into this same array, because both come from the current
		// model.
		TappStoreAllListFeed[] stores = storeListModel.getData().getItems();
		boolean isMarkerClicked = false;

		// A store is matched by comparing the clicked marker with the marker stored under each
		// index; stores without a marker have no key.
		for (int i : markers.keySet()) {
			// Clicking the current-location marker or any other marker not in the map falls
			// through to hide the box.
			if (markers.get(i).equals(marker)) {
				isMarkerClicked = true;

				// 显示商家详情
				showStoreInfo(stores[i]);

				// 定位至该商家
				mapView.getPolarisMap().animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

				// 改变Marker
				focusStore(i);

				break;
			}
		}

		if (!isMarkerClicked) {
			hideStoreBox();
		}

		// Returning true consumes the click; false lets the map's default marker handling run.
		return isMarkerClicked;
	}

	// 改变Marker
	private void focusStore(int index) {
		try {
			mapView.getPolarisMap();
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		}
		if (mapView != null && mapView.getPolarisMap() != null) {
			TappStoreAllListFeed[] stores = storeListModel.getData().getItems();

			LatLng location = null;
			try {
				location = new LatLng(Double.parseDouble(stores[index].getStore().getStoreLatitude()),
						Double.parseDouble(stores[index].getStore().getStoreLongitude()));
			} catch (NumberFormatException nfe) {
				return;
			}

			if (selectedMarker != null) {
				// Putting a new value under an existing key is not a structural change in HashMap,
				// so replacing markers while iterating over keySet does not throw.
				for (int i : markers.keySet()) {
					if (markers.get(i).equals(selectedMarker)) {
						LatLng selectedMarkerLocation = selectedMarker.getPosition();
						selectedMarker.remove();

						// Example: with store 2 focused and store 5 tapped, marker 2 is redrawn
						// here with its green or orange icon, then marker 5 is redrawn below as
						// focused and becomes selectedMarker.
						markers.put(
								i,
								mapView.getPolarisMap().addMarker(
										new MarkerOptions().position(selectedMarkerLocation)
												.title(stores[i].getStore().getStoreName()).snippet("")
												.icon(BitmapDescriptorFactory.fromResource(markerIconFor(stores[i])))));
					}
				}
			}

			// The marker is removed and re-added because its icon is only set through
			// MarkerOptions when the marker is added.
			markers.get(index).remove();

			markers.put(
					index,
					mapView.getPolarisMap().addMarker(
							new MarkerOptions().position(location).title(stores[index].getStore().getStoreName()).snippet("")
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_focussed))));

			selectedMarker = markers.get(index);
		}
	}

	// 显示商家详情
	private void showStoreInfo(final TappStoreAllListFeed store) {
		TextView storeNameView = (TextView) storeBox.findViewById(R.id.storeName);
		TextView distanceView = (TextView) storeBox.findViewById(R.id.distanceText);
		TextView eventTextView = (TextView) storeBox.findViewById(R.id.eventText);
		TextView messageTextView = (TextView) storeBox.findViewById(R.id.messageText);
		TextView addressTextView = (TextView) storeBox.findViewById(R.id.addressText);
		ImageView storeImageView = (ImageView) storeBox.findViewById(R.id.storeImage);

		// Each field is set even when empty, because the box is reused and would otherwise keep
		// the previous store's text.
		if (StringUtils.hasValue(store.getStore().getStoreName())) {
			storeNameView.setText(store.getStore().getStoreName());
		} else {
			storeNameView.setText("");
		}

		if (StringUtils.hasValue(store.getStore().getStoreDistance())) {
			distanceView.setText(store.getStore().getStoreDistance());
		} else {
			distanceView.setText("");
		}

		if (StringUtils.hasValue(store.getEventIconMessage())) {
			eventTextView.setVisibility(View.VISIBLE);
			eventTextView.setText(store.getEventIconMessage()); 
		}else{
			eventTextView.setVisibility(View.GONE);
			eventTextView.setText("");
		}
		

		if (StringUtils.hasValue(store.getStampCardMessage())) {
		    messageTextView.setText(store.getStampCardMessage());
		} else {
			messageTextView.setText("");
		}

		if (StringUtils.hasValue(store.getStore().getStoreAddress())) {
			addressTextView.setText(store.getStore().getStoreAddress());
		} else {
			addressTextView.setText("");
		}

		// Only the first store image is shown, none for a store without images. It is scaled so
		// its short side is 70 dp when its size is known.
		TappImageFeed feed = store.getStore().getStoreImage().length > 0 ? store.getStore().getStoreImage()[0] : null;
		// Cleared before loading so the previous store's image does not stay while the new one
		// loads, or when there is none.
		ImageUtils.clearImage(storeImageView);

		if (feed != null && feed.hasImageSize()) {
			Point size = ImageUtils.computeShortSideSize(feed.getWidth(), feed.getHeight(), (int) AppUtils.dpToPx(this, 70f));
			imageLoader.displayImage(feed.getImageSrc(), storeImageView, size.x, size.y);
		} else if (feed != null) {
			imageLoader.displayImage(feed.getImageSrc(), storeImageView);
		}

		// The listener is replaced on each call so the button opens the store now shown, captured
		// through the final parameter.
		storeBox.findViewById(R.id.storeButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openStore(TappMapActivity.this, store.getStore().getStoreCode());
			}
		});

		storeBox.setVisibility(View.VISIBLE);
	}

	final void hideStoreBox() {
		// The null check lets this run before the layout views have been looked up.
		if (storeBox != null) {
			storeBox.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mapView.onDestroy();

		if (imageLoader != null) {
			// Frees the images the loader held for the store box.
			imageLoader.clearMemoryCache();
		}
	}
}
