package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;

import unnamed.AppNavigator;
import unnamed.FeedAppendListener;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;

/**
 * Notice list; each row opens the notice detail, and closing returns 4406 so the settings screen
 * hides its new-notice icon.
 */
public class TappNoticeListActivity extends TappSettingListActivity {

	private static final String TAG = "TappNoticeListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.setting_list_noti));
	}

	@Override
	protected void loadList(String startIndex, FeedAppendListener appendProcessor) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		// Pages of 20. A null or empty startIndex asks for the first page.
		params.put("item_per_page", "20");

		if (StringUtils.hasValue(startIndex)) {
			params.put("start_index", startIndex);
		}

		// With an appendProcessor the reply is added to the rows already loaded. Without one it
		// comes back to this activity as a first load.
		if (appendProcessor != null) {
			TappApi.execute(TappApi.getNoticeList(), params, appendProcessor);
		}
		else {
			TappApi.execute(TappApi.getNoticeList(), params, this);
		}
	}

	@Override
	public void onClick(View v) {
		// The row's view id is its index in the loaded items.
		String noticeId = listModel.getData().getItems()[v.getId()].getId();
		AppNavigator.openNoticeDetail(this, noticeId);
		TappApi.trackClick(TAG, "notice");
	}

	@Override
	public void finish() {
		// 공지 목록을 본 것으로 처리한다.
		setResult(4406);
		super.finish();
	}
}
