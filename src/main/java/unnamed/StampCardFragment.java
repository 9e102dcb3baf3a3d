package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStoreAllListModel.TappStoreAllListFeed;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

/**
 * 내 스탬프카드 탭
 * Lists the stores where the user collects stamps, sorted by distance, by when the card was added
 * or by the newest stamp. A row opens that store's stamps.
 */
public class StampCardFragment extends TappBaseFragment {

	private static final String STAMP_TYPE = "stamp";

	// Same order as the sort tabs; sent as "ord" (ApiConstants.ord).
	private static final String[] ORDER_TYPES = { "dis", "add", "new" };

	private ListView listView;
	private View progressView;
	private View emptyBox;
	private StampCardAdapter listAdapter;
	private LocationTracker locationHelper;

	private int orderIndex = 0;
	/**
	 * These hold the last known position as text. A null final location leaves them as they were,
	 * and the list still loads.
	 */
	String latitude = "0";
	String longitude = "0";
	/**
	 * True only between onResume and onPause. Location results and replies that arrive outside
	 * that window load or show nothing.
	 */
	boolean resumed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getSherlockActivity(), R.layout.tapp_my_stamp_card_fragment, null);

		listView = (ListView) view.findViewById(R.id.listView);
		progressView = view.findViewById(R.id.listViewProgress);
		emptyBox = view.findViewById(R.id.emptyBox);

		listAdapter = new StampCardAdapter(getSherlockActivity());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TappStoreAllListFeed feed = (TappStoreAllListFeed) listAdapter.getFeed(position);
				AppNavigator.openStamp(getSherlockActivity(), feed.getStore().getStoreCode());
			}
		});

		TappTabsContainer orderTabs = (TappTabsContainer) view.findViewById(R.id.tabsBox);
		orderTabs.addView(createTab(R.string.my_stamp_card_order_distance));
		orderTabs.addView(createTab(R.string.my_stamp_card_order_add));
		orderTabs.addView(createTab(R.string.my_stamp_card_order_new));
		orderTabs.selectTab(orderIndex, false);
		orderTabs.setOnTabListener(new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Tapping the sort already shown does not reload.
				if (orderIndex != tab.getPosition()) {
					orderIndex = tab.getPosition();
					requestStampCards();
				}
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		});

		locationHelper = new LocationTracker(getSherlockActivity());
		locationHelper.setCallback(new LocationCallback() {

			@Override
			public void onLocationUpdate(Location location) {
			}

			@Override
			public void onFinalLocation(Location location) {
				// Text of the decimal degrees, for example "37.5665".
				if (location != null) {
					latitude = "" + location.getLatitude();
					longitude = "" + location.getLongitude();
				}

				// The list loads once the location is settled, so distances are from here.
				if (resumed) {
					requestStampCards();
				}
			}
		});

		return view;
	}

	private TextView createTab(int textResId) {
		TextView tabView = (TextView) View.inflate(getSherlockActivity(), R.layout.tapp_tab_textview, null);
		tabView.setText(getString(textResId));
		tabView.setBackgroundResource(R.drawable.xml_tab_bg);
		return tabView;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// The nearby tab's back handler (collapsing its map) does not apply to this tab.
		if (getSherlockActivity() instanceof TappPlaceActivity) {
			((TappPlaceActivity) getSherlockActivity()).setBackPressHandler(null);
		}
		// Reloaded on every return, so stamps saved on the stamp screen show here.
		locationHelper.restart(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// No new location is taken while paused. onResume restarts the tracker, and its final
		// location brings the reload.
		locationHelper.stop();
	}

	private void requestStampCards() {
		progressView.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(getSherlockActivity()).getAccessToken());
		params.put("type_gb", STAMP_TYPE);
		params.put("ord", ORDER_TYPES[orderIndex]);
		// One page of at most 100 stores. No next page is ever requested here.
		params.put("item_per_page", "100");
		try {
			// The coordinates go out encrypted with AesHexCipher's default key.
			params.put("latitude", AesHexCipher.encryptWithDefaultKey(latitude));
		} catch (Exception ex) {}
		try {
			params.put("longitude", AesHexCipher.encryptWithDefaultKey(longitude));
		} catch (Exception ex) {}

		// This fragment gets the reply through onSuccess or onFailure.
		TappApi.execute(TappApi.getAllStoreList(), params, this);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		// A reply that arrives after onPause is not shown.
		if (!resumed) {
			return;
		}
		progressView.setVisibility(View.GONE);

		// The model is set before notifying, so getCount below already counts the new rows.
		listAdapter.setModel(model);
		listAdapter.notifyDataSetChanged();

		if (listAdapter.getCount() == 0) {
			emptyBox.setVisibility(View.VISIBLE);
			// A user without stamp cards is sent on to the nearby stores, once.
			if (getSherlockActivity() instanceof TappPlaceActivity) {
				((TappPlaceActivity) getSherlockActivity()).selectNearbyTab();
			}
		} else {
			emptyBox.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Exception exception) {
		super.onFailure(exception);
		// progressView is null until onCreateView has run.
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (listAdapter != null) {
			// This also empties the adapter's image memory cache.
			listAdapter.refresh();
		}
	}
}
