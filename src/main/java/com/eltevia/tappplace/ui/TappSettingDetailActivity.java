package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappSettingListFeed;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.AppNavigator;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;

/**
 * Shows one help or notice entry: its title and its HTML content. A help entry arrives whole in
 * the intent (data_title, data_message); a notice arrives as notice_id and is loaded from
 * notice.getDetail.v2.
 */
public class TappSettingDetailActivity extends TappBaseBackActionBarActivity {

	private TextView titleText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapp_setting_detail_activity);
		addPointIndicator();

		titleText = (TextView) findViewById(R.id.titleText);
		webView = (WebView) findViewById(R.id.webView);

		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// Without extras nothing is loaded, and the content is never marked shown.
		if (!AppNavigator.hasExtras(intent)) {
			return;
		}

		Bundle extras = intent.getExtras();
		String actionbarTitle = extras.getString("data_actionbar_title");
		String noticeId = extras.getString("notice_id");

		// A notice id wins: when notice_id is present, data_title and data_message are ignored.
		if (StringUtils.hasValue(noticeId)) {
			setTitleText(actionbarTitle);

			RequestParams params = new RequestParams();
			params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
			params.put("notice_id", noticeId);
			// The reply arrives in onSuccess.
			sendRequest(TappApi.getNoticeDetail(), params);
		}
		else {
			// 도움말 목록에서 온 경우: 내용이 intent에 모두 들어 있다.
			setTitleText(getString(R.string.setting_list_help));
			showContent(extras.getString("data_title"), extras.getString("data_message"));
		}
	}

	private void showContent(String title, String content) {
		titleText.setText(title);
		// A null content loads as an empty page rather than failing. There is no base URL, so
		// relative links in the HTML do not resolve.
		webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
		// The content is marked shown only after the title and page are both set.
		setContentShown(true);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		// The cast holds because this screen sends no request other than the notice detail.
		TappSettingListFeed feed = (TappSettingListFeed) model.getData();
		showContent(feed.getTitle(), feed.getContentEnc());
	}
}
