package com.eltevia.tappplace.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappUserDetailModel.TappUserDetailData;
import com.eltevia.tappplace.model.TappWithdrawKeyModel.TappWithdrawKeyData;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.DateFormatter;
import unnamed.DialogHelper;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;

/**
 * My info screen: shows the member's profile and offers logout and withdrawal. Both end in
 * closeApp (logout + finish); the screens below then close on resume for lack of a token and the
 * main screen hands over to the splash, which gets a new device token.
 */
public class TappMyInfoActivity extends TappBaseBackActionBarActivity implements View.OnClickListener {

	/**
	 * Passed to trackClick as the screen name.
	 */
	private static final String TAG = "TappMyInfoActivity";

	private TextView emailText;
	private TextView nameText;
	private TextView birthText;
	private TextView genderText;
	private View logoutButton;
	private View withdrawButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapp_myinfo_activity);
		addPointIndicator();
		setTitleText(getString(R.string.setting_list_my_info));

		initViews();
		// The reply arrives in onSuccess below. setContentShown(true) is called only there.
		loadUserDetail();
	}

	private void initViews() {
		emailText = (TextView) findViewById(R.id.emailEdit);
		nameText = (TextView) findViewById(R.id.nameEdit);
		birthText = (TextView) findViewById(R.id.birthEdit);
		genderText = (TextView) findViewById(R.id.genderEdit);
		logoutButton = findViewById(R.id.logoutButton);
		withdrawButton = findViewById(R.id.withdrawButton);

		logoutButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
	}

	private void loadUserDetail() {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		sendRequest(TappApi.getUserDetail(), params);
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		TappUserDetailData data = (TappUserDetailData) model.getData();
		emailText.setText(data.getEmail());
		nameText.setText(data.getUserName());
		// birth_ymd "19850412" is shown as "1985. 04. 12."
		if (StringUtils.hasValue(data.getBirthYmd())) {
			birthText.setText(DateFormatter.formatDate(DateFormatter.parseDate(data.getBirthYmd())));
		}
		genderText.setText(StringUtils.getGenderLabel(this, data.getGenderGb()));
		setContentShown(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoutButton:
			DialogHelper.createYesNoDialog(this, getString(R.string.logout), getString(R.string.logout_alert),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// Tracking runs after closeApp has begun finishing the screen.
								closeApp();
								TappApi.trackClick(TAG, "logout");
							}
						}
					});
			break;
		case R.id.withdrawButton:
			DialogHelper.createYesNoDialog(this, getString(R.string.withdraw), getString(R.string.withdraw_alert),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								requestWithdrawKey();
								TappApi.trackClick(TAG, "withdraw");
							}
						}
					});
			break;
		}
	}

	/**
	 * Withdrawal takes two calls: the server first issues a one-time withdraw_key for this token,
	 * and withdraw.v2 then accepts only that key.
	 */
	private void requestWithdrawKey() {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());

		// Uses its own callback rather than sendRequest, so the reply is not cast to
		// TappUserDetailData in onSuccess above.
		TappApi.execute(TappApi.getWithdrawKey(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				// The key is passed unchanged to the second call, together with the same token.
				TappWithdrawKeyData data = (TappWithdrawKeyData) model.getData();
				requestWithdraw(data.getWithdrawKey());
			}

			@Override
			public void onFailure(Exception e) {
				// The progress shown below stays up across both calls. It is hidden only on a
				// failure here or when the second call ends.
				hideProgress();
				handleError(e);
			}
		});
		// Shown once, after the key request is dispatched, and shared by both calls.
		showProgress();
	}

	private void requestWithdraw(String withdrawKey) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("withdraw_key", withdrawKey);

		TappApi.execute(TappApi.withdrawUser(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				hideProgress();
				// The app closes only after the server has accepted the withdrawal. On failure the
				// user stays signed in on this screen.
				closeApp();
			}

			@Override
			public void onFailure(Exception e) {
				hideProgress();
				handleError(e);
			}
		});
	}
}
