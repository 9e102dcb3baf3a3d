/*
 * Shows the outcome of an event draw and, on a win, collects the user's name and phone number and
 * sends them encrypted to the server. handleIntent reads the event detail model from the launching
 * intent and takes the win-check model attached as its tag. It then inflates the winning layout
 * when the drawn gift id is set and not "0", otherwise the losing layout; both layouts bind the
 * same view fields through initViews. The OK button validates the inputs, may show a confirmation
 * built from the gift's delivery text, and then submitEntry posts the request and disables the
 * button. onSuccess closes the screen, while onFailure re-enables the OK button.
 */
package com.eltevia.tappplace.ui;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventCheckWinModel;
import com.eltevia.tappplace.model.TappEventCheckWinModel.TappEventCheckWinData;
import com.eltevia.tappplace.model.TappEventDetailModel;
import com.eltevia.tappplace.model.TappEventDetailModel.TappEventDetailData;
import com.eltevia.tappplace.model.feed.TappEventGiftInfoFeed;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import java.io.Serializable;

import unnamed.AesHexCipher;
import unnamed.AppNavigator;
import unnamed.DialogHelper;
import unnamed.ImageLoader;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

/**
 * 이벤트 당첨 정보 입력
 * 
 */
public class TappEventResultActivity extends TappBaseActivity implements OnClickListener {

	/**
	 * Passed as the screen name to the click tracking call when the OK button is pressed.
	 */
	private static final String TAG = "TappEventResultActivity";

	/**
	 * Its data supplies the gift list, tip text and history action, and its inner store code and
	 * tag id are used in the submission.
	 */
	private TappEventDetailModel eventDetail;
	/**
	 * Taken from eventDetail's tag; its data holds the drawn gift id and title, the event id and
	 * the win token.
	 */
	private TappEventCheckWinModel checkWin;

	/**
	 * Read from intent extras and used only to build the history query.
	 */
	private String storeCode;
	private String tagId;

	/**
	 * Assigned only by showWinningView, so it stays null on the losing screen and the OK handler's
	 * gift lookup is skipped there.
	 */
	private String giftId;

	private View closeImage;
	private View checkText;
	private View okButton;
	private View messageBox;
	private View historyButton;

	private TextView headText;
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView messageText;
	private ImageView giftImage;
	private CheckBox consentCheck;

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();

		// Must exist before handleIntent, because choosing a layout loads the gift image straight
		// away.
		imageLoader = new ImageLoader(this);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// Without extras no content view is set.
		if (AppNavigator.hasExtras(intent)) {

			// Only a TappEventDetailModel is accepted; any other serializable leaves eventDetail
			// unset.
			Serializable dataObject = intent.getExtras().getSerializable("data_tapp_base_model");

			if (dataObject != null) {
				if (dataObject instanceof TappEventDetailModel) {
					eventDetail = (TappEventDetailModel) dataObject;
				}
			}

			if (eventDetail.getTag() != null) {
				if (eventDetail.getTag() instanceof TappEventCheckWinModel) {
					checkWin = (TappEventCheckWinModel) eventDetail.getTag();
				}
			}

			TappEventCheckWinData data = (TappEventCheckWinData) checkWin.getData();
			// A gift id of "0", or one that StringUtils.hasValue rejects, means no win; for
			// example "12" shows the winning screen.
			if (StringUtils.hasValue(data.getEventInfo().getGiftId()) && !data.getEventInfo().getGiftId().equals("0")) { // 당첨
				showWinningView(data.getEventInfo().getGiftId());
			} else { // 꽝
				showSlamView(data.getEventInfo().getGiftId());
			}

			storeCode = intent.getExtras().getString("store_code");
			tagId = intent.getExtras().getString("tag_id");
		}
	}

	private void showWinningView(String giftId) {
		// The layout must be set before initViews, since findViewById searches the current content
		// view.
		setContentView(R.layout.tapp_event_result_winning_activity);

		initViews();

		TappEventCheckWinData data = (TappEventCheckWinData) checkWin.getData();

		if (headText != null) {
			if (StringUtils.hasValue(data.getEventInfo().getGiftTitle())) {
				// The gift title fills the event_winning format string and the result is parsed as
				// HTML, so the resource may carry markup.
				headText.setText(Html.fromHtml(String.format(this.getString(R.string.event_winning),
						data.getEventInfo().getGiftTitle())));
			}
		}
		// Kept for the OK handler, which looks up this gift's delivery text for the confirmation
		// dialog.
		this.giftId = giftId;
		loadGiftImage(giftId);

	}

	private void showSlamView(String giftId) {
		setContentView(R.layout.tapp_event_result_slam_activity);

		initViews();

		if (headText != null) {
			headText.setText(Html.fromHtml(this.getString(R.string.event_slam)));
		}

		// The losing screen still tries an image; loadGiftImage draws nothing unless some gift in
		// the list has exactly this id.
		loadGiftImage(giftId);

		TappEventDetailData data = (TappEventDetailData) eventDetail.getData();

		// The tip box is shown only when the layout has the message view and the event has tip
		// text; otherwise it is hidden.
		if (messageText != null && StringUtils.hasValue(data.getEventInfo().getJoinTipDescription())) {
			messageBox.setVisibility(View.VISIBLE);
			messageText.setText(Html.fromHtml(data.getEventInfo().getJoinTipDescription()));
		} else {
			messageBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by both layouts; findViewById returns null for ids absent from the current layout, so
	 * those fields stay null and later code checks them.
	 */
	private void initViews() {
		closeImage = findViewById(R.id.closeImage);
		checkText = findViewById(R.id.checkText);
		okButton = findViewById(R.id.okButton);
		messageBox = findViewById(R.id.eventMessageBox);
		historyButton = findViewById(R.id.eventHistoryButton);

		try {
			headText = (TextView) findViewById(R.id.eventHeadText);

		} catch (NullPointerException e) {
		}
		try {
			consentCheck = (CheckBox) findViewById(R.id.checkButton);

		} catch (NullPointerException e) {
		}
		try {
			nameEdit = (EditText) findViewById(R.id.nameEdit);

		} catch (NullPointerException e) {
		}
		try {
			phoneEdit = (EditText) findViewById(R.id.phoneEdit);

		} catch (NullPointerException e) {
		}
		try {
			messageText = (TextView) findViewById(R.id.eventMessage);

		} catch (NullPointerException e) {
		}
		try{
			giftImage = (ImageView) findViewById(R.id.eventImage);
		} catch(NullPointerException e){
		}
		// Listeners are attached only to the views the current layout actually has.
		if (closeImage != null) {
			closeImage.setOnClickListener(this);
		}

		if (checkText != null) {
			checkText.setOnClickListener(this);
		}

		if (okButton != null) {
			okButton.setOnClickListener(this);
		}

		// The button appears only when the event has a history action, which onClick uses as the
		// base of the URL it opens.
		if (historyButton != null) {

			TappEventDetailData etData = (TappEventDetailData) eventDetail.getData();

			if (StringUtils.hasValue(etData.getEventInfo().getUserHistoryAct())) {
				historyButton.setVisibility(View.VISIBLE);
				historyButton.setOnClickListener(this);

			} else {
				historyButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Draws the image of the gift whose id equals giftId, returning early when the list, the image
	 * view or the id is missing.
	 */
	private void loadGiftImage(String giftId) {
		TappEventDetailData etData = (TappEventDetailData) eventDetail.getData();

		TappEventGiftInfoFeed[] giftInfos = etData.getGiftInfo();

		if (giftInfos == null || giftImage == null) {
			return;
		}

		if (!StringUtils.hasValue(giftId)) {
			return;
		}

		TappEventGiftInfoFeed targetInfo = null;
		// The scan does not stop at a match, so if ids repeat the last matching entry is used.
		for (int i = 0; i < giftInfos.length; i++) {
			if (StringUtils.hasValue(giftInfos[i].getGiftId()) && giftInfos[i].getGiftId().equals(giftId)) {
				targetInfo = giftInfos[i];
			}

		}

		if (targetInfo != null) {
			TappImageFeed imageInfo = targetInfo.getGiftImage();
			// A known size is passed to the loader along with the source; otherwise only the
			// source is given.
			if (imageInfo.hasImageSize()) {
				imageLoader.displayImage(imageInfo.getImageSrc(), giftImage, imageInfo.getWidth(), imageInfo.getHeight());

			} else {
				imageLoader.displayImage(imageInfo.getImageSrc(), giftImage);
			}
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
	public void onClick(final View view) {
		// Read once up front because both the OK and the history cases need the event data.
		TappEventDetailData etData = (TappEventDetailData) eventDetail.getData();

		switch (view.getId()) {
		case R.id.closeImage: // 닫기 버튼 클릭
			finish();
			break;

		case R.id.checkText: // 동의 텍스트 클릭
			AppNavigator.openEula(this);
			break;

		case R.id.okButton: // 확인 버튼
			// Nothing is sent or tracked unless validation passes.
			if (this.validateInputs()) {
				TappEventGiftInfoFeed targetInfo = null;
				if (StringUtils.hasValue(giftId)) {
					TappEventGiftInfoFeed[] giftInfos = etData.getGiftInfo();

					if (giftInfos == null || giftImage == null) {
						break;
					}

					if (!StringUtils.hasValue(giftId)) {
						break;
					}

					for (int i = 0; i < giftInfos.length; i++) {
						if (StringUtils.hasValue(giftInfos[i].getGiftId()) && giftInfos[i].getGiftId().equals(giftId)) {
							targetInfo = giftInfos[i];
						}

					}

				}

				// 정보 확인 팝업창. A gift missing from the event's list has no text to confirm, so
				// the entry is sent straight away.
				if (targetInfo != null && StringUtils.hasValue(targetInfo.getSendWayDescription())) {
					// The delivery text is a format string filled with the phone number as typed,
					// hyphens included, since they are stripped only in submitEntry.
					String message = String.format(targetInfo.getSendWayDescription(), phoneEdit.getText().toString());
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Only the positive button submits; any other button just dismisses
							// the dialog.
							case DialogInterface.BUTTON_POSITIVE:
								submitEntry(view);
								break;

							default:
								break;
							}
						}
					};
					DialogHelper.createCustomDialog(this, getString(R.string.dialog_type_info), message, getString(R.string.dialog_ok),
							getString(R.string.dialog_reset), listener);
				} else {
					submitEntry(view);
				}

				// Runs right after the dialog is shown, so a validated press is tracked whether or
				// not the user then confirms.
				TappApi.trackClick(TAG, "receive gift");
			}
			break;

		case R.id.eventHistoryButton: // 이력 확인 버튼
			// Opens the history action followed by the URL-encoded query built from the intent's
			// store code and tag id and the event id.
			UrlSchemeHandler.openUrl(
					this,
					etData.getEventInfo().getUserHistoryAct()
							+ UrlSchemeHandler.urlEncode(UrlSchemeHandler.buildEventQuery(this, storeCode, tagId, etData
									.getEventInfo().getEventId())));
			break;

		default:
			break;
		}
	}

	/**
	 * Checks consent, then name, then phone; the first failure shows one dialog and returns false,
	 * and a missing name or phone also takes focus.
	 */
	private boolean validateInputs() {
		// Returns false without a message when the current layout has no name or phone field.
		if (nameEdit == null || phoneEdit == null) {
			return false;
		}

		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();

		if (!consentCheck.isChecked()) {
			DialogHelper.createOkDialog(this, getString(R.string.dialog_type_info), getString(R.string.event_error_consent),
					null);
			return false;
		}

		if (!StringUtils.hasValue(name)) {
			DialogHelper.createOkDialog(this, getString(R.string.dialog_type_info), getString(R.string.event_error_name),
					null);
			nameEdit.requestFocus();
			return false;
		}

		if (!StringUtils.hasValue(phone)) {
			DialogHelper.createOkDialog(this, getString(R.string.dialog_type_info), getString(R.string.event_error_phone), null);
			phoneEdit.requestFocus();
			return false;
		}

		return true;
	}

	private void submitEntry(View view) {
		if (nameEdit == null || phoneEdit == null || consentCheck == null) {
			return;
		}

		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();

		// '|' separates phone and name in the encrypted payload, so it is removed from both; for
		// example "010-1234-5678" and "Kim" become "01012345678|Kim".
		name = name.replace("|", "");
		phone = phone.replace("|", "");
		phone = phone.replace("-", "");

		String encryptedInfo = null;
		// If encryption throws, user_info is put with a null value.
		try {
			encryptedInfo = AesHexCipher.encryptWithDefaultKey(phone + "|" + name);
		} catch (Exception e) {
		}

		TappEventCheckWinData winData = (TappEventCheckWinData) checkWin.getData();

		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		// Store code and tag id come from the model's inner fields, not from the intent extras
		// kept in storeCode and tagId.
		params.put("store_code", eventDetail.getInnerStoreCode());
		params.put("event_id", winData.getEventInfo().getEventId());
		params.put("tag_id", eventDetail.getInnerTagId());
		params.put("win_info", winData.getEventInfo().getWinToken());
		params.put("user_info", encryptedInfo);

		sendRequest(TappApi.getEventWinInfo(), params);
		showProgress();

		// The clicked button stays disabled while the request is pending; onFailure re-enables
		// okButton so the user can retry.
		view.setEnabled(false);
	}

	@Override
	public void onSuccess(TappBaseModel result) {
		super.onSuccess(result);
		hideProgress();

		if (StringUtils.hasValue(giftId)) {
			TappEventDetailData etData = (TappEventDetailData) eventDetail.getData();
			TappEventGiftInfoFeed[] giftInfos = etData.getGiftInfo();

			if (giftInfos == null || giftImage == null) {
				return;
			}

			if (!StringUtils.hasValue(giftId)) {
				return;
			}

			TappEventGiftInfoFeed targetInfo = null;
			for (int i = 0; i < giftInfos.length; i++) {
				if (StringUtils.hasValue(giftInfos[i].getGiftId()) && giftInfos[i].getGiftId().equals(giftId)) {
					targetInfo = giftInfos[i];
				}

			}

		}

		// Any success result closes the screen after the progress indicator is hidden.
		finish();
	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);
		hideProgress();
		if (okButton != null) {
			okButton.setEnabled(true);
		}
	}

	@Override
	public PendingIntent createPendingIntent() {
		// With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task receives the
		// intent instead of a new one being created.
		Intent intent = new Intent(this, getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getActivity(this, 0, intent, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the images the loader holds in memory when the screen is destroyed.
		if(imageLoader != null){
			imageLoader.clearMemoryCache();
		}
	}
}
