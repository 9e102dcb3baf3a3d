/*
 * Shows a store's photos in a grid that loads 20 at a time. The intent's store extras trigger the
 * first request, whose reply comes to this activity's onSuccess. That method keeps the model and
 * hands it to the adapter. Later pages start when the grid runs its refresh runnable and go
 * through a FeedLoadCallback bound to the grid and adapter. Tapping a photo opens the viewer at
 * that grid position.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappSnsImageListModel;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappGridListView;

import java.util.Objects;

import unnamed.AppNavigator;
import unnamed.FeedBaseAdapter;
import unnamed.FeedLoadCallback;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.SnsImageAdapter;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

public class TappSnsPhotoListActivity extends TappBaseBackActionBarActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "TappPhotoListActivity";
	
	/**
	 * The last model accepted by onSuccess; UrlSchemeHandler reads it to work out the next start
	 * index.
	 */
	private TappSnsImageListModel photoListModel;
	
	private String storeCode;
	private String storeName;
	
	private TappGridListView gridListView;
	private FeedBaseAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		setContentView(R.layout.tapp_sns_photo_list_activity);
		setupActionBarLayout();
		handleIntent(getIntent());
		initList();
	}
	
	/**
	 * Replaces the base action bar setup: only a back button from this layout is wired, and it
	 * finishes the activity. Nothing happens if the layout lacks that view.
	 */
	@Override
	protected void setupActionBarLayout() {
		View backButton = findViewById(R.id.photoBackButton);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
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
	
	private void handleIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			storeCode = intent.getExtras().getString("store_code");
			storeName = intent.getExtras().getString("store_name");

			if (StringUtils.hasValue(storeName)) {
				setTitleText(storeName);
			}
			
			// The first page is requested only when extras are present; without them storeCode
			// stays null and nothing loads.
			loadFirstPage();
		}
	}

	private void initList() {
		gridListView =  (TappGridListView) getContentView().findViewById(R.id.listView);
		gridListView.setOnItemClickListener(this);
		photoAdapter = new SnsImageAdapter(this);
		gridListView.setAdapter(photoAdapter);

		// The grid is given the progress view and the runnable it uses when more items are needed.
		gridListView.setReflashView(getContentView().findViewById(R.id.listViewProgress));
		gridListView.setReflashRunnable(new Runnable() {
			@Override
			public void run() {
				loadNextPage();
			}
		});
	}
	
	private void loadFirstPage() {
		requestPhotos("", null);
	}
	
	/**
	 * An empty or null startIndex omits start_index, so the first page uses the server's default
	 * start. A null callback sends the reply to this activity's onSuccess; a non-null one takes it
	 * away from there.
	 */
	private void requestPhotos(String startIndex, FeedLoadCallback callback) {
		RequestParams params = new RequestParams();
		String accessToken = NotiPrefManager.getInstance(this).getAccessToken();
		
		params.put("access_token", accessToken);
		params.put("item_per_page", "20");
		params.put("store_code", storeCode);

		if (StringUtils.hasValue(startIndex)) {
			params.put("start_index", startIndex);
		}
		if (callback != null) {
			TappApi.execute(TappApi.getSnsImageList(), params, callback);
		} else {
			TappApi.execute(TappApi.getSnsImageList(), params, this);
		}
	}

	// loads the next page when the list asks for more
	protected void loadNextPage() {
		// A null result means no next page can be worked out, and no request is made.
		String startIndex = UrlSchemeHandler.getNextStartIndex(photoListModel,	gridListView);
		if (startIndex != null) {
			// requireNonNull throws at once if the grid was never bound. Successful pages are
			// handled inside FeedLoadCallback, so the inner onSuccess is left empty and only
			// failures reach the activity.
			requestPhotos(startIndex, new FeedLoadCallback(Objects.requireNonNull(gridListView), photoAdapter,
					new ModelCallback() {
						@Override
						public void onSuccess(TappBaseModel model) {
						}

						@Override
						public void onFailure(Exception e) {
							TappSnsPhotoListActivity.this.onFailure(e);
						}
					}));
		}
	}
	
	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		setContentShown(true);

		// When compareModel reports a match with the held model, the adapter is left untouched and
		// "updated fail!" is logged. Otherwise the new model replaces the old one and the grid is
		// redrawn.
		if (photoListModel != null) {
			if (photoListModel.compareModel(model)) {
				Log.i(TAG, "updated fail!");
				return;
			}

			photoListModel = (TappSnsImageListModel) model;
			Log.i(TAG, "updated!");
		} else {
			photoListModel = (TappSnsImageListModel) model;
		}
		photoAdapter.setModel(model);
		photoAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (photoAdapter != null) {
			photoAdapter.refresh();
		}
	}

	/**
	 * The position goes to the viewer as a decimal string, e.g. the sixth cell sends "5".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppNavigator.openSnsPhotoViewer(this, ""+position, storeCode, storeName);
	}
}
