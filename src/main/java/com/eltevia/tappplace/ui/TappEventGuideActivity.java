/*
 * Shows a pager of event guide pages with a row of page points, plus a "don't show again" checkbox
 * and a close button. The guide model comes either from a serialized intent extra or, when the
 * intent has no extras, from a server request answered in onSuccess. Both routes end in showGuide,
 * which builds one EventFragment page per event. Ticking the checkbox stores the last event id
 * under a preference key, and clearing it stores "n".
 */
package com.eltevia.tappplace.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventGuideModel;
import com.eltevia.tappplace.model.TappEventGuideModel.TappEventGuideData;
import com.eltevia.tappplace.ui.app.TappBaseActivity;
import com.eltevia.tappplace.ui.widget.TappPagePointContainer;

import java.io.Serializable;

import unnamed.AppNavigator;
import unnamed.EventFragment;
import unnamed.EventPagerAdapter;
import unnamed.NotiPrefManager;
import unnamed.PagerView;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

public class TappEventGuideActivity extends TappBaseActivity implements View.OnClickListener {

	private EventPagerAdapter eventPagerAdapter;
	private CheckBox checkBox;
	private ViewGroup checkBoxContainer;
	/**
	 * Null until a guide arrives; the checkbox handler relies on it to find the last event id.
	 */
	private TappEventGuideModel guideModel;
	private TappPagePointContainer pagePointContainer;
	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar();

		setContentView(R.layout.tapp_event_guide_activity);

		checkBoxContainer = (ViewGroup) findViewById(R.id.checkBox);
		checkBox = (CheckBox) findViewById(R.id.checkButton);
		closeButton = findViewById(R.id.closeButton);

		checkBoxContainer.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		handleIntent(getIntent());
	}

	/**
	 * If extras exist but hold no TappEventGuideModel, guideModel stays null, nothing is requested
	 * and showGuide draws nothing.
	 */
	private void handleIntent(Intent intent) {
		if (!AppNavigator.hasExtras(intent)) {
			requestEventGuide();
		} else {
			Serializable extra = intent.getSerializableExtra("data_event_guide_model");

			if (extra != null && extra instanceof TappEventGuideModel) {
				guideModel = (TappEventGuideModel) extra;
			}

			showGuide(guideModel);
		}
	}

	private void requestEventGuide() {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());

		sendRequest(TappApi.getEventGuideList(), params);
	}

	/**
	 * The point row mirrors the pages: with three events it gets three points and the first is
	 * lit. The adapter also listens for point clicks.
	 */
	private void showGuide(TappEventGuideModel model) {
		if (model != null) {
			TappEventGuideData data = (TappEventGuideData) model.getData();

			pagePointContainer = (TappPagePointContainer) findViewById(R.id.pagePointContainer);
			PagerView imageViewPager = (PagerView) findViewById(R.id.imageViewPage);

			eventPagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), imageViewPager, null, pagePointContainer);

			for (int i = 0; i < data.getEvent().length; i++) {
				eventPagerAdapter.addFragment(EventFragment.class, data.getEvent()[i]);
			}

			pagePointContainer.setOnPointContainerClickListener(eventPagerAdapter);
			pagePointContainer.setPointCount(data.getEvent().length);
			pagePointContainer.setPointEnable(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(TappBaseModel baseModel) {
		super.onSuccess(baseModel);

		// Every successful response is treated as the guide model, since the guide list is the
		// only request this activity sends.
		guideModel = (TappEventGuideModel) baseModel;
		showGuide(guideModel);
	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The click is taken on the container, so the checkbox state is toggled by hand here.
		case R.id.checkBox:
			// Ignored until the guide has loaded, as there is no event to remember before that.
			if (guideModel == null) {
				break;
			}
			checkBox.setChecked(!checkBox.isChecked());

			if (checkBox.isChecked()) {
				TappEventGuideData data = (TappEventGuideData) (guideModel.getData());
				// The stored value is the last event id, or "n" once the box is cleared, so a
				// later check can tell which event the choice was made on.
				TappPrefManager.getInstance(this).setValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2,
						data.getLastEventId());
			} else {
				TappPrefManager.getInstance(this).setValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2,
						"n");
			}
			break;
		case R.id.closeButton:
			finish();
			break;

		}
	}

	@Override
	public PendingIntent createPendingIntent() {
		// 아래 Intent 는 PendingIntent 로 생성되어 Tag 감지시 전달되어 옵니다.
		return PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}

}
