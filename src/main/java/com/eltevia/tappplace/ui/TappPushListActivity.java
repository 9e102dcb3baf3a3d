/*
 * Lists the user's received pushes, twenty per page, on top of the shared setting list screen.
 * loadList sends the first page to this activity's own callback and later pages to the given
 * append listener. onSuccess swaps the content for an empty-list layout when nothing came back.
 * Tapping an item opens its URL, a header icon opens the push settings screen, and closing always
 * reports result code 4405.
 */
package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;

import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.FeedAppendListener;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

@SuppressWarnings("serial")
public class TappPushListActivity extends TappSettingListActivity
{

	private static final String TAG = "TappPushListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.setting_list_push));
	}

	@Override
	protected void loadList(String startIndex, FeedAppendListener appendProcessor)
	{
		RequestParams params = new RequestParams();

		params.put("access_token", NotiPrefManager.getInstance(this)
				.getAccessToken());
		params.put("item_per_page", "20");

		// An empty or missing start index omits start_index, which asks for the first page.
		if (StringUtils.hasValue(startIndex))
			params.put("start_index", startIndex);

		// A non-null appendProcessor means a further page to append; otherwise the result reaches
		// this activity's onSuccess.
		if (appendProcessor != null)
		{
			TappApi.execute(TappApi.getPushList(), params, appendProcessor);
		} else
			TappApi.execute(TappApi.getPushList(), params, this);
	}

	@Override
	public void onClick(View v)
	{
		// The clicked view's id is used as an index into the loaded items, so item views must
		// carry their position as their id; an id outside the array throws
		// ArrayIndexOutOfBoundsException.
		String url = listModel.getData().getItems()[v.getId()].getTappUrl();

		// Items without a URL ignore the tap and are not tracked.
		if (StringUtils.hasValue(url))
		{
			UrlSchemeHandler.openUrl(this, url);
			TappApi.trackClick(TAG, "push");
		}
	}

	@Override
	protected ViewGroup addMoreButton(ViewGroup parent)
	{
		// 10 dp of horizontal padding, converted to pixels for the screen's density.
		int padding = (int)AppUtils.dpToPx(this, 10.0F);
		
		ImageView button = new ImageView(this);
		button.setId(R.drawable.icon_push_setting);
		button.setPadding(padding, 0, padding, 0);
		button.setImageResource(R.drawable.icon_push_setting);
		button.setBackgroundResource(R.drawable.xml_button_trans_bg_selector);
		button.setClickable(true);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AppNavigator.openPushConfig(TappPushListActivity.this);
			}
		});
		parent.addView(button, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return parent;
	}

	@Override
	public void finish()
	{
		setResult(4405);
		super.finish();
	}

	@Override
	public void onSuccess(TappBaseModel model)
	{
		super.onSuccess(model);
		if (adapter.getCount() == 0)
		{

			ViewGroup container = (ViewGroup) findViewById(R.id.container);
			// Replaces the content only when the container exists and has children, leaving the
			// empty-state layout as its single child.
			if (container != null && container.getChildCount() > 0)
			{
				container.removeAllViews();
				View emptyView = View.inflate(this,
						R.layout.empty_push_list, null);
				container.addView(emptyView);
			}
		}

	}
}
