/*
 * Shows stores near the user as map markers above a scrolling store list, with the map serving as
 * the list's expandable head view. A location tracker writes each fix into the latitude and
 * longitude strings. The final fix, or a tap on the search-here button after the map is dragged,
 * sends a distance-typed store request built from those strings. Replies reach onSuccess, which
 * fills the list adapter and then rebuilds the markers, keeping a map from item index to marker
 * that marker taps and focus changes use to find a store. The resumed flag and reloadOnResume hold
 * back any search whose fix or reply arrives while paused until onResume runs.
 */
package unnamed;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilmottier.polaris2.maps.CameraUpdateFactory;
import com.cyrilmottier.polaris2.maps.GoogleMap;
import com.cyrilmottier.polaris2.maps.MapView;
import com.cyrilmottier.polaris2.maps.model.BitmapDescriptorFactory;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.cyrilmottier.polaris2.maps.model.Marker;
import com.cyrilmottier.polaris2.maps.model.MarkerOptions;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStoreAllListModel;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.widget.InterceptLinearLayout;
import com.eltevia.tappplace.ui.widget.TappMapListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the map's marker click listener and as the back handler registered with the hosting
 * activity; onSuccess and onFailure receive store replies whenever requestStores is given no
 * listener of its own.
 */
public class NearbyStoreFragment  extends BaseFragment  implements GoogleMap.OnMarkerClickListener, BackPressHandler {

    /**
     * Also passed as the screen name with every tracked click below.
     */
    private static final String TAG = "TappMyArroundFragment";

    private MapView mapView;

    Button listButton;
    TappMapListView listView;

    private static final String DISTANCE_TYPE = "dis";

    private StoreListAdapter listAdapter;

    /**
     * Last accepted store reply, null until the first onSuccess; paging, marker building and
     * marker taps all index into its items array.
     */
    private TappStoreAllListModel storeListModel;

    private Button focusButton;
    private View visibleMapButton;
    private View visibleMapButtonBox;

    private ViewGroup storeBox;
    private ViewGroup container;
    View optionBox;
    View toolBox;

    private LocationTracker locationHelper;

    /**
     * Item index to the marker drawn for that item; emptied and refilled by addStoreMarkers, and
     * single entries are replaced when focus moves to another marker.
     */
    private Map<Integer, Marker> markers = new HashMap<Integer, Marker>();

    private int pendingSelection;

    /**
     * Kept as text because each is encrypted as a string into the request; set back to "0" when a
     * fix or the map-centre lookup yields nothing.
     */
    String latitude = "0";
    String longitude = "0";

    /**
     * Pin at the user's position, kept so it can be removed before a new one is drawn and restored
     * after a marker rebuild clears the map.
     */
    private Marker myLocationMarker;
    /**
     * The marker currently drawn with the focused pin, swapped back to its normal pin when another
     * store is focused.
     */
    private Marker selectedMarker;

    private ImageLoader imageLoader;

    /**
     * Drag detection for the map container: a gesture counts as a scroll once it moves more than
     * touchSlop pixels from its down point on either axis.
     */
    boolean touchStarted = false;
    boolean scrollStarted = false;
    /**
     * resumed gates camera moves and reply handling; reloadOnResume marks a first-page search to
     * run again at the next onResume.
     */
    boolean resumed = false;
    boolean reloadOnResume = false;
    int touchDownX = 0;
    int touchDownY = 0;
    /**
     * onViewCreated replaces this with 30dp converted to pixels.
     */
    int touchSlop = 50;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationHelper= new LocationTracker(getSherlockActivity());
        // Set before tracking starts, so a fix that arrives ahead of the first onResume still
        // moves the camera and triggers the search.
        resumed = true;
        touchSlop = (int) AppUtils.dpToPx(getSherlockActivity(), 30);

        View mainView = View.inflate(getSherlockActivity(), R.layout.tapp_my_arround_fragment, null);
        imageLoader = new ImageLoader(getSherlockActivity());

        bindViews(mainView);
        // The MapView must get onCreate with the saved state before listeners or markers use it;
        // onResume, onPause and onDestroyView forward the later lifecycle calls.
        mapView.onCreate(savedInstanceState);
        setListeners(mainView);
        setContentView(mainView);

        // Tracking starts only once views are bound, because its callback moves the camera and
        // sends requests.
        startLocationTracking();
    }

    /**
     * Looks up the overlay controls inside the map layout, moves the tool box into a new
     * bottom-aligned wrapper, and gives the map, the wrapper and the expanded height to the list
     * as its head.
     */
    private void bindViews(View view) {
        View mapView = view.findViewById(R.id.tappMapView);
        focusButton = (Button) mapView.findViewById(R.id.focusButton);
        listButton = (Button) mapView.findViewById(R.id.listButton);
        visibleMapButton = mapView.findViewById(R.id.visibleMapButton);
        visibleMapButtonBox = mapView.findViewById(R.id.visibleMapButtonBox);

        storeBox = (ViewGroup) mapView.findViewById(R.id.storeBox);

        container = (ViewGroup) mapView.findViewById(R.id.container);

        optionBox = mapView.findViewById(R.id.optionBox);
        toolBox = mapView.findViewById(R.id.toolBox);

        ((ViewGroup) toolBox.getParent()).removeView(toolBox);
        listButton.setVisibility(View.GONE);

        hideStoreBox();
        hideVisibleMapButtonBox();

        this.mapView = (MapView) view.findViewById(R.id.map);
        listView = (TappMapListView) view.findViewById(R.id.listView);
        listView.setReflashView(view.findViewById(R.id.listViewProgress));

        // The expanded head height is the parent's measured height minus 38dp, so the parent must
        // already be measured; example: a 640px parent at density 2 gives 640 - 76 = 564.
        int headHeight = (int) (((View) getView().getParent()).getMeasuredHeight() - AppUtils.dpToPx(getSherlockActivity(), 38));
        LinearLayout toolOuterBox = new LinearLayout(getSherlockActivity());
        // List header children need AbsListView params; the wrapper's height comes from the
        // my_arround_map_height dimension.
        toolOuterBox.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSherlockActivity().getResources().getDimensionPixelSize(R.dimen.my_arround_map_height)));
        toolOuterBox.setGravity(Gravity.BOTTOM);
        toolOuterBox.addView(toolBox);

        listView.attachHeadView(mapView, toolOuterBox, headHeight);

        listAdapter = new StoreListAdapter(getSherlockActivity());
        listView.setAdapter(listAdapter);
    }

    private void setListeners(View mainView) {
        listView.setScreenListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the map is expanded the tool box moves into the option box; when it is back
                // above the list, it returns to the head view and the map overlays are hidden.
                if (listView.isHeadExpanded()) {
                    listButton.setVisibility(View.VISIBLE);

                    ((ViewGroup) toolBox.getParent()).removeView(toolBox);
                    ((ViewGroup) optionBox).addView(toolBox);
                } else {
                    listButton.setVisibility(View.GONE);

                    ((ViewGroup) toolBox.getParent()).removeView(toolBox);
                    ((ViewGroup) listView.getHeadView()).addView(toolBox);

                    hideStoreBox();
                    hideVisibleMapButtonBox();
                }
            }
        });

        // The list calls this runnable to fetch the next page of stores.
        listView.setReflashRunnable(new Runnable() {

            @Override
            public void run() {
                loadMoreStores();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listView.collapseHead();
                TappApi.trackClick(TAG, "list");
            }
        });

        focusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Re-centres on the device: tracking restarts and both overlays close, which also
                // re-arms drag detection.
                restartLocation(true);
                hideVisibleMapButtonBox();
                hideStoreBox();
                TappApi.trackClick(TAG, "gps my location");
            }
        });

        visibleMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The map centre now replaces the device coordinates, and tracking stops so that a
                // later fix does not overwrite them or start another search.
                searchAtMapCenter();
                hideVisibleMapButtonBox();
                hideStoreBox();
                stopLocationTracking();
                TappApi.trackClick(TAG, "gps visible location");
            }
        });

        ((InterceptLinearLayout) container).setOnInterceptTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first event of each gesture records the down point; scrollStarted is reset
                // only by hideVisibleMapButtonBox, so one drag shows the search button once.
                if (!touchStarted || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchStarted = true;
                    touchDownX = (int) event.getX();
                    touchDownY = (int) event.getY();
                }
                // Example with touchSlop 60: a move from x 100 to x 161 is 61 pixels, more than
                // 60, and counts as a scroll.
                if (Math.abs(touchDownX - (int) event.getX()) > touchSlop || Math.abs(touchDownY - (int) event.getY()) > touchSlop) {
                    if (!scrollStarted) {
                        scrollStarted = true;
                        showVisibleMapButtonBox();
                    }
                }
                // Returning false leaves the gesture to the map; this listener only watches it.
                return false;
            }
        });
    }

    /**
     * Shows the search-here button and stops tracking, so a new fix no longer pulls the camera
     * away from where the user dragged.
     */
    protected void showVisibleMapButtonBox() {
        if (visibleMapButtonBox != null) {
            visibleMapButtonBox.setVisibility(View.VISIBLE);
        }

        locationHelper.stop();
    }

    /**
     * Clearing both flags lets the next drag show the button again.
     */
    protected void hideVisibleMapButtonBox() {
        if (visibleMapButtonBox != null) {
            visibleMapButtonBox.setVisibility(View.GONE);
        }
        touchStarted = false;
        scrollStarted = false;
    }

    protected void searchAtMapCenter() {
        // The centre is the MapView's middle pixel projected to map coordinates; example: a
        // 720x600 view uses point (360, 300).
        LatLng latlng = mapView.getPolarisMap().getProjection().fromScreenLocation(new Point(mapView.getMeasuredWidth() / 2, mapView.getMeasuredHeight() / 2));

        if (latlng == null) {
            latitude = "0";
            longitude = "0";
        } else {
            latitude = "" + latlng.latitude;
            longitude = "" + latlng.longitude;
        }

        // An empty start index requests the first page, and a null listener routes the reply to
        // onSuccess on this fragment.
        requestStores("", null);

        // The indicator is hidden again by onSuccess while resumed, or by onFailure.
        showLoading();
    }

    protected void restartLocation(boolean showProgress) {
        // Restarts with true, where startup in startLocationTracking passes false.
        locationHelper.restart(true);
    }

    /**
     * A null location is ignored, so a lost fix leaves the camera and the here pin where they
     * were.
     */
    protected void moveToLocation(Location location, boolean animateCamera) {
        if (location != null) {
            showMyLocationMarker(new LatLng(location.getLatitude(), location.getLongitude()), animateCamera);
        }
    }

    protected void showMyLocationMarker(LatLng latLng, boolean animateCamera) {
        // A position of exactly 0,0 counts as no position and draws nothing.
        if (latLng != null && (latLng.latitude != 0 || latLng.longitude != 0)) {
			// The map getter is probed inside a try, so a null mapView or a map that is not ready
			// ends the method before any drawing.
			try {
				if (mapView.getPolarisMap() == null) { // map is null
					return;
				}
			} catch (NullPointerException ne) {
                ne.printStackTrace();
				return;
			}
			
	        if(mapView != null && mapView.getPolarisMap() != null) {
	            if (animateCamera) {
	                mapView.getPolarisMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
	            }

	            // Only one here pin exists at a time; the old one is removed before the new one is
	            // added.
	            if (myLocationMarker != null) {
	                myLocationMarker.remove();
	            }
	            myLocationMarker = mapView.getPolarisMap().addMarker(new MarkerOptions().position(latLng).title("").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_here)));
	        }
        }
    }

    /**
     * Fills the store box from one list item, then shows it. Every field without a value is
     * cleared or hidden, so no text from the previously shown store remains.
     */
    private void showStoreInfo(final TappStoreAllListModel.TappStoreAllListFeed feed) {
        TextView txtStoreName = (TextView) storeBox.findViewById(R.id.storeName);
        TextView txtDistance = (TextView) storeBox.findViewById(R.id.distanceText);
        TextView txtEventText = (TextView) storeBox.findViewById(R.id.eventText);
        TextView txtMessage = (TextView) storeBox.findViewById(R.id.messageText);
        TextView txtAddress = (TextView) storeBox.findViewById(R.id.addressText);
        ImageView imgStore = (ImageView) storeBox.findViewById(R.id.storeImage);

        if (StringUtils.hasValue(feed.getStore().getStoreName())) {
            txtStoreName.setText(feed.getStore().getStoreName());
        } else {
            txtStoreName.setText("");
        }

        if (StringUtils.hasValue(feed.getStore().getStoreDistance())) {
            txtDistance.setText(feed.getStore().getStoreDistance());
        } else {
            txtDistance.setText("");
        }

        if (StringUtils.hasValue(feed.getEventIconMessage())) {
            txtEventText.setVisibility(View.VISIBLE);
            txtEventText.setText(feed.getEventIconMessage());
        } else {
            txtEventText.setVisibility(View.GONE);
            txtEventText.setText("");
        }

        if (StringUtils.hasValue(feed.getStampCardMessage())) {
            txtMessage.setText(feed.getStampCardMessage());
        } else {
            txtMessage.setText("");
        }

        if (StringUtils.hasValue(feed.getStore().getStoreAddress())) {
            txtAddress.setText(feed.getStore().getStoreAddress());
        } else {
            txtAddress.setText("");
        }

        // Only the first store image is shown; a store without images shows none.
        TappImageFeed image = feed.getStore().getStoreImage().length > 0 ? feed.getStore().getStoreImage()[0] : null;
        // Cleared first so the last store's picture does not stay visible while the new one loads.
        ImageUtils.clearImage(imgStore);
        if (image != null && image.hasImageSize()) {
            // With known dimensions, the load size comes from ImageUtils.computeShortSideSize
            // given the image size and 70dp; otherwise the loader picks the size itself.
            Point point = ImageUtils.computeShortSideSize(image.getWidth(), image.getHeight(), (int) AppUtils.dpToPx(getSherlockActivity(), 70));
            imageLoader.displayImage(image.getImageSrc(), imgStore, point.x,point.y);
        } else if (image != null) {
            imageLoader.displayImage(image.getImageSrc(), imgStore);
        }

        // The listener is replaced on each call, so the button always opens the store code of the
        // feed shown last.
        storeBox.findViewById(R.id.storeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppNavigator.openStamp(getSherlockActivity(), feed.getStore().getStoreCode());
            }
        });

        storeBox.setVisibility(View.VISIBLE);
    }

    /**
     * The null check covers calls made before bindViews has assigned the box.
     */
    final void hideStoreBox() {
        if (storeBox != null) {
            storeBox.setVisibility(View.GONE);
        }
    }

    /**
     * Location 정보 트래킹
     */
    private void startLocationTracking() {
        locationHelper.setCallback(new LocationCallback(){

            @Override
            public void onLocationUpdate(Location location) {
                // A lost fix resets both coordinates to "0", so the next request carries them, and
                // the hosting TappPlaceActivity shows its GPS warning.
                if (location == null) {
                    latitude = "0";
                    longitude = "0";

                    if (getSherlockActivity() instanceof TappPlaceActivity) {
                        ((TappPlaceActivity) getSherlockActivity()).setGpsWarningVisible(true);
                    }
                } else {
                    latitude = "" + location.getLatitude();
                    longitude = "" + location.getLongitude();

                    if (getSherlockActivity() instanceof TappPlaceActivity) {
                        ((TappPlaceActivity) getSherlockActivity()).setGpsWarningVisible(false);
                    }
                }

                if (resumed) {
                    moveToLocation(location, true);
                }
            }

            @Override
            public void onFinalLocation(Location location) {
                // Unlike onLocationUpdate, a null final fix keeps the last coordinates.
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }

                if (resumed) {
                    moveToLocation(location, true);

                    // The first store search runs only on the final fix and only while resumed; a
                    // fix that lands while paused leaves the search to onResume.
                    requestStores("", null);
                } else {
                    reloadOnResume = true;
                }
            }
        });

        // request start location at startup
        locationHelper.restart(false);
    }

    /**
     * Requests one page of 20 stores of the distance type around the current latitude and
     * longitude strings, with the user's access token. Replies go to the given listener, or to
     * this fragment's onSuccess and onFailure when it is null.
     */
    private void requestStores(String startIndex, FeedAppendListener listener) {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(getSherlockActivity()).getAccessToken());
        params.put("type_gb", DISTANCE_TYPE);
        params.put("item_per_page", "20");
        // start_index is sent only when it has a value; otherwise the server gets no index at all.
        if (StringUtils.hasValue(startIndex)) {
            params.put("start_index", startIndex);
        }
        // Each coordinate is encrypted on its own; if encryption throws, that one parameter is
        // left out and the request is still sent.
        try {
            params.put("latitude", AesHexCipher.encryptWithDefaultKey(latitude));
        } catch (Exception ex) {}
        try {
            params.put("longitude", AesHexCipher.encryptWithDefaultKey(longitude));
        } catch (Exception ex) {}

        if (listener != null) {
            TappApi.execute(TappApi.getAllStoreList(), params, listener);
        } else {
            TappApi.execute(TappApi.getAllStoreList(), params, this);
        }
    }

    /**
     * UrlSchemeHandler.getNextStartIndex works out the next start index from the current model and
     * list, and null means no further request is sent. The appended page goes through
     * FeedAppendListener, whose callback rebuilds markers from storeListModel, which this method
     * does not reassign.
     */
    protected void loadMoreStores() {
        String startIndex = UrlSchemeHandler.getNextStartIndex(storeListModel, listView);
        if (startIndex != null) {
            ModelCallback callback = new ModelCallback() {

                @Override
                public void onSuccess(TappBaseModel model) {
                    // -1 matches no item index, so no marker gets the focused pin.
                    addStoreMarkers(-1);
                }

                @Override
                public void onFailure(Exception err) {
                    NearbyStoreFragment.this.onFailure(err);
                }
            };

            requestStores(startIndex, new FeedAppendListener(Objects.requireNonNull(listView), listAdapter, callback));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (mapView != null) {
            mapView.onResume();
        }

        // A store search whose fix or reply came while paused is run again.
        if (reloadOnResume) {
            reloadOnResume = false;
            requestStores("", null);
        }

        // Registered again on each resume, so the activity routes back presses to this fragment.
        if (getSherlockActivity() instanceof TappPlaceActivity) {
            ((TappPlaceActivity) getSherlockActivity()).setBackPressHandler(this);
        }

        refreshListLayout();

        // With the map collapsed, list interception is switched off, then the head runs through an
        // unanimated expand and collapse followed by another layout refresh.
        if (!listView.isHeadExpanded()) {
            listView.setInterceptTouchEvent(false);
        }

        if (!listView.isHeadExpanded()) {
            listView.expandHead(false);
            listView.collapseHead(false);

            refreshListLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, new fixes and replies only set reloadOnResume. Tracking stops
        // here, and onResume does not restart it.
        resumed = false;

        if (mapView != null) {
            mapView.onPause();
        }

        locationHelper.stop();
    }

    final void stopLocationTracking() {
        locationHelper.stop();
    }

    @Override
    public void onSuccess(TappBaseModel model) {
        super.onSuccess(model);

        // Replies arriving while paused are ignored, including the loading indicator; onResume
        // then asks for them again.
        if (resumed) {
            setDataLoaded(true);
            hideLoading();
    
            if (this.storeListModel != null) {
                // 다른 결과이면 갱신한다
                boolean updated = !this.storeListModel.compareModel(model);
                if (!updated) {
                    Log.i(TAG, "updated fail!");
                    return;
                }
    
                // The cast expects every reply routed here to be a store list.
                storeListModel = (TappStoreAllListModel) model;
                Log.i(TAG, "updated!");
            } else {
                // first
                this.storeListModel = (TappStoreAllListModel) model;
            }
    
            listAdapter.setModel(model);
            listAdapter.notifyDataSetChanged();
            refreshListLayout();
    
            // Markers are rebuilt only after the adapter holds the new model, so marker indexes
            // and list rows refer to the same items.
            setupMap();
        } else {
            reloadOnResume = true;
        }
    }

    @Override
    public void onFailure(Exception err) {
        super.onFailure(err);
        hideLoading();
    }

    /**
     * Forces a relayout 10 ms later by growing the list height by one pixel and shrinking it back,
     * requesting layout after each change.
     */
    public void refreshListLayout() {
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.getLayoutParams().height += 1;
                listView.requestLayout();
                listView.getLayoutParams().height -= 1;
                listView.requestLayout();
            }
        }, 10);
    }

    /**
     * Turns off zoom controls, rotation and tilt, ignoring any failure there, then draws the store
     * markers and registers this fragment for marker clicks.
     */
    private void setupMap() {
		try {
			if (mapView.getPolarisMap() == null) { // map is null
				return;
			}
		} catch (NullPointerException ne) {
            ne.printStackTrace();
			return;
		}
        if(mapView != null && mapView.getPolarisMap() != null) {

            try {
                mapView.getPolarisMap().getUiSettings().setZoomControlsEnabled(false);
                mapView.getPolarisMap().getUiSettings().setRotateGesturesEnabled(false);
                mapView.getPolarisMap().getUiSettings().setTiltGesturesEnabled(false);
            } catch (Exception ex) {
            }

            addStoreMarkers(-1);
            mapView.getPolarisMap().setOnMarkerClickListener(this);
        }
    }

    /**
     * Redraws every store marker within range from storeListModel; the item at index focusedItem
     * gets the focused pin, and -1 focuses none.
     */
    private void addStoreMarkers(int focusedItem) {
		try {
			if (mapView.getPolarisMap() == null) { // map is null
				return;
			}
		} catch (NullPointerException ne) {
            ne.printStackTrace();
			return;
		}
		
        if(mapView != null && mapView.getPolarisMap() != null) {
            TappStoreAllListModel.TappStoreAllListFeed[] items = storeListModel.getData().getItems();
    
            // Clearing removes every marker on the map, the here pin included, which is why that
            // pin is drawn again at the end.
            mapView.getPolarisMap().clear();
    
            int markerCount = items.length;
    
            // 지도상에는 5키로 까지만 표시한다
            for (int i = 0; i < items.length; i++) {
                // Stores come back sorted by distance, so the first item at or beyond 5 km ends
                // the marker range; an unparsable distance counts as 0 and is kept. Example:
                // "4.9km" truncates to 4 and stays, "5.2km" truncates to 5 and sets markerCount to its
                // index.
                String distance = items[i].getStore().getStoreDistance().replace("km", "");
                int value = 0;
                try {
                    value = (int) Float.parseFloat(distance);
                } catch (NumberFormatException ne) {
                }
                // Everything from this index on is left off the map but stays in the list, so
                // markers only ever holds keys 0..markerCount-1 minus rows skipped for bad coordinates.
                if (value >= 5) {
                    markerCount = i;
                    break;
                }
            }
    
            // Emptied together with the map, so no entry points at a marker that clear has already
            // removed.
            markers.clear();
            for(int i = 0; i < markerCount; i++) {
                String latStr = items[i].getStore().getStoreLatitude();
                String lngStr = items[i].getStore().getStoreLongitude();

                LatLng location;
                try {
                    double lat = Double.parseDouble(latStr);
                    double lng = Double.parseDouble(lngStr);
                    location = new LatLng(lat, lng);
                } catch (NumberFormatException ne) {
                    continue;
                } catch (NullPointerException ne) {
                    continue;
                }
        
                int iconRes = getMarkerIcon(items[i]);

                if (i == focusedItem) {
                    iconRes = R.drawable.icon_mappin_focussed;
                }

                // Keyed by item index so onMarkerClick and focusStoreMarker can find the item
                // behind a marker.
                markers.put(i, mapView.getPolarisMap().addMarker(new MarkerOptions()
                                        .position(location)
                                        .title(items[i].getStore().getStoreName())
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(iconRes))));
            }

            // clear has already removed the old here pin; a new one is created at its stored
            // position and replaces the reference.
            if (myLocationMarker != null) {
                myLocationMarker = mapView.getPolarisMap().addMarker(new MarkerOptions()
                                        .position(myLocationMarker.getPosition())
                                        .title("")
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_here)));
            }
        }
    }

    /**
     * Orange pin for a positive coupon count; zero, negative, missing or unparsable counts give
     * green. Example: "3" gives orange, "0" gives green.
     */
    private int getMarkerIcon(TappStoreAllListModel.TappStoreAllListFeed item) {
        int value = 0;
        try {
            value = Integer.parseInt(item.getStore().getUserCouponCount());
        } catch (NumberFormatException ne) {
        } catch (NullPointerException ne) {
        }

        if (value > 0) {
            return R.drawable.icon_mappin_orange;
        } else {
            return R.drawable.icon_mappin_green;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        TappStoreAllListModel.TappStoreAllListFeed[] items = storeListModel.getData().getItems();
        // Only the keys present are probed, as rows skipped for bad coordinates leave gaps.
        for (int i : markers.keySet()) {
            if (markers.get(i).equals(marker)) {
                showStoreInfo(items[i]);

                // 중심이 보이도록 위치 재조정
                mapView.getPolarisMap().animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

                focusStoreMarker(i);

                return true;
            }
        }

        hideStoreBox();
        return false;
    }

    /**
     * Focus is shown by replacing markers rather than changing icons: the previously selected
     * marker is redrawn with its normal pin at its old position, and the chosen item's marker is
     * redrawn with the focused pin at the item's parsed coordinates, becoming selectedMarker.
     * Unparsable coordinates end the method before any marker changes.
     */
    private void focusStoreMarker(int pos) {
        TappStoreAllListModel.TappStoreAllListFeed[] items = storeListModel.getData().getItems();
        try {
            double lat = Double.parseDouble(items[pos].getStore().getStoreLatitude());
            double lng = Double.parseDouble(items[pos].getStore().getStoreLongitude());
            LatLng latLng = new LatLng(lat, lng);

            if (selectedMarker != null) {
                for (int i : markers.keySet()) {
                    if (markers.get(i).equals(selectedMarker)) {
                        LatLng previousLatLng = selectedMarker.getPosition();
                        selectedMarker.remove();
                        markers.put(i, mapView.getPolarisMap().addMarker(new MarkerOptions()
                                .position(previousLatLng)
                                .title(items[i].getStore().getStoreName())
                                .snippet("")
                                .icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(items[i])))));
                    }
                }
            }

            markers.get(pos).remove();
            markers.put(pos, mapView.getPolarisMap().addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(items[pos].getStore().getStoreName())
                                .snippet("")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_focussed))));
            selectedMarker = markers.get(pos);
        } catch (NumberFormatException ne) {

        }
    }

    @Override
    public boolean handleBackPress() {
        // While the map is expanded, back collapses it to the list instead of leaving the screen.
        if (listView.isHeadExpanded()) {
            listView.collapseHead();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mapView != null) {
            // Matches the onCreate given to the MapView in onViewCreated.
            mapView.onDestroy();
        }

        if (listAdapter != null) {
            // The adapter and the image cache are released with the view, since both were created
            // for it in onViewCreated.
            listAdapter.release();
        }

        if (imageLoader != null) {
        	imageLoader.clearMemoryCache();
        }
    }
}
