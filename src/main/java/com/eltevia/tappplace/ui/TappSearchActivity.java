/*
 * Runs a keyword store search and shows paged results in a list. A search starts from the Enter
 * key or the search button, which validate the keyword, request the first page and show a progress
 * view. onSuccess keeps the model and picks either the list or the no-result view. Reaching the
 * list's refresh view runs loadMore, which requests the next page and lets a FeedAppendListener
 * append it. Four methods switch among the blank, progress, no-result and list states.
 */
package com.eltevia.tappplace.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStoreAllListModel;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappEditText;
import com.eltevia.tappplace.ui.widget.TappListView;

import unnamed.AesHexCipher;
import unnamed.FeedAppendListener;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StoreListAdapter;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

@SuppressWarnings("serial")
public class TappSearchActivity extends TappBaseBackActionBarActivity
{
	private static final String TAG = "TappSearchActivity";

	/**
	 * Sent as type_gb with every search request.
	 */
	private final String searchType = "sch";
	/**
	 * Coordinates stay "0" here and are encrypted before being sent.
	 */
	private String latitude = "0";
	private String longitude = "0";
	private ViewGroup noResultBox, progressBox;
	TappEditText searchEdit;
	private View searchButton, searchClearButton;
	private TappListView listView;

	private StoreListAdapter resultAdapter;

	/**
	 * Keyword of the current search. Every page request reuses it, and clearing the field sets it
	 * to null.
	 */
	String searchKeyword;
	/**
	 * Set in onSuccess; loadMore derives the next start index from it.
	 */
	private TappStoreAllListModel listModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapp_search_activity);
		addPointIndicator();
		setTitleText(getString(R.string.search));

		bindViews();
		setListeners();
	}

	private void bindViews()
	{
		noResultBox = (ViewGroup) findViewById(R.id.noResultBox);
		progressBox = (ViewGroup) findViewById(R.id.progressBox);
		listView = (TappListView) findViewById(R.id.listView);

		searchEdit = (TappEditText) findViewById(R.id.searchEdit);
		searchButton = findViewById(R.id.searchButton);
		searchClearButton = findViewById(R.id.searchClearButton);

		// Gives the list its refresh view; setReflashRunnable below supplies loadMore as the work
		// to run for it.
		listView.setReflashView(findViewById(R.id.listViewProgress));

		resultAdapter = new StoreListAdapter(this);

		// Hides the no-result, list and progress views, so the screen starts blank.
		hideResultViews();
		setContentShown(true);
	}

	private void setListeners()
	{
		searchEdit.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{

				// Acts on key-up only, so one Enter press starts one search; returning false lets
				// the field handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
				{
					startSearch(searchEdit.getText().toString());

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				}
				return false;
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startSearch(searchEdit.getText().toString());

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				TappApi.trackClick(TAG, "search");
			}
		});

		searchClearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resets only when there is text to clear; the click is tracked either way.
				if (searchEdit.getText() != null && searchEdit.getText().toString().length() > 0)
				{
					searchEdit.setText("");
					searchKeyword = null;
					searchEdit.requestFocus();
					hideResultViews();
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(searchEdit, 0);
				}
				TappApi.trackClick(TAG, "clear");
			}
		});

		listView.setReflashRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				loadMore();
			}
		});
	}

	// update page.. List/Progress/Message view..
	public void hideResultViews()
	{
		noResultBox.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		progressBox.setVisibility(View.GONE);
	}

	public void showNoResult()
	{
		noResultBox.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		progressBox.setVisibility(View.GONE);
	}

	public void showProgressBox()
	{
		noResultBox.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		progressBox.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves noResultBox alone, because showProgressBox, which every new search calls, has already
	 * hidden it.
	 */
	public void showList()
	{

		listView.setVisibility(View.VISIBLE);
		progressBox.setVisibility(View.GONE);
		listView.setSelection(0);
	}

	public void showSearchResults(TappStoreAllListModel feedModel)
	{
		// Stores the keyword on the data as its tag before the adapter receives the model.
		feedModel.getData().setTag(searchKeyword);
		resultAdapter.setModel(feedModel);

		listView.setAdapter(resultAdapter);

		if (resultAdapter.getCount() == 0)
		{
			showNoResult();
		} else
		{
			showList();
		}
	}

	// Here search sequence.
	private void startSearch(String searchKeyword)
	{
		// A null or empty keyword only shows a toast; nothing is sent and the views stay as they
		// were.
		if (searchKeyword == null || searchKeyword.length() == 0)
		{
			Toast.makeText(this, getString(R.string.search_no_keyword), Toast.LENGTH_SHORT).show();
			return;
		}
		this.searchKeyword = searchKeyword;
		// An empty start index omits start_index, so this requests the first page, and the result
		// goes to onSuccess.
		requestSearch("", null);
		showProgressBox();

	}

	private boolean requestSearch(String startIndex, FeedAppendListener appendProcessor)
	{
		RequestParams params = new RequestParams();

		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("type_gb", searchType);
		params.put("item_per_page", "20");

		params.put("search_key", searchKeyword);

		if (StringUtils.hasValue(startIndex))
		{
			params.put("start_index", startIndex);
		}

		// If encryption throws, the coordinate is left out and the request still goes out.
		try
		{
			params.put("latitude", AesHexCipher.encryptWithDefaultKey(latitude));
		}
		catch (Exception e)
		{
		}

		try
		{
			params.put("longitude", AesHexCipher.encryptWithDefaultKey(longitude));
		}
		catch (Exception e)
		{
		}

		// A non-null appendProcessor marks a follow-up page; the first page goes to this
		// activity's callbacks.
		if (appendProcessor != null)
		{
			TappApi.execute(TappApi.getAllStoreList(), params, appendProcessor);
		} else
		{
			TappApi.execute(TappApi.getAllStoreList(), params, this);
		}

		// Always returns true, and neither caller uses the value.
		return true;

	}

	/**
	 * request next List..
	 */
	protected void loadMore()
	{
		// A null index means there is nothing more to fetch, so no request is sent.
		String startIndex = UrlSchemeHandler.getNextStartIndex(listModel, listView);

		if (startIndex != null)
		{
			// The append listener's callback ignores success and routes failures to this
			// activity's onFailure.
			requestSearch(startIndex, new FeedAppendListener(listView, resultAdapter, new ModelCallback()
			{
				@Override
				public void onSuccess(TappBaseModel model)
				{
					// do nothing
				}

				@Override
				public void onFailure(Exception exception)
				{
					TappSearchActivity.this.onFailure(exception);
				}
			}));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (null != searchEdit)
		{
			// Opens the keyboard only when the field is empty, 200 ms after resuming, through a
			// delayed handler message.
			if (!StringUtils.hasValue(searchEdit.getText().toString()))
			{
				Handler handler = new Handler(new Handler.Callback()
				{
					@Override
					public boolean handleMessage(Message msg)
					{
						InputMethodManager inputMgr = (InputMethodManager) TappSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.showSoftInput(searchEdit, 0);
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, 200);
			}
		}
	}

	@Override
	public void onSuccess(TappBaseModel model)
	{
		super.onSuccess(model);

		// listModel is replaced before the null check, so a null model clears it and leaves the
		// views unchanged.
		listModel = (TappStoreAllListModel) model;

		if (model != null)
		{
			showSearchResults(listModel);
		}
	}

	@Override
	public void onFailure(Exception exception)
	{
		super.onFailure(exception);
	}
}
