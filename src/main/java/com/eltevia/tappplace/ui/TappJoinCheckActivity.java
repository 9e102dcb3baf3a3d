/*
 * Acts as a terms-consent step: the user must tick both the service and the privacy check boxes
 * before the login button closes the screen. The bundle received under "data_bundle" in the
 * launching intent is passed back unchanged with result code 4407. Tapping a label text opens the
 * matching document rather than toggling its box.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.AppNavigator;

public class TappJoinCheckActivity extends TappBaseBackActionBarActivity implements View.OnClickListener {
	private Bundle dataBundle;
	private View serviceCheckText;
	private CheckBox serviceCheckBox;
	private View privacyCheckText;
	private CheckBox privacyCheckBox;
	private View loginButton;

	private static final String TAG = "TappJoinCheckActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.tapp_join_check_activity);
		this.setContentShown(true);
		this.initActionBar();
		this.initViews();
		this.handleIntent(this.getIntent());
	}

	/**
	 * The back button and title are set only when the intent has extras; without extras,
	 * dataBundle stays null and the login button returns that null.
	 */
	private void handleIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			Bundle extras = intent.getExtras();
			this.dataBundle = extras.getBundle("data_bundle");
			this.setBackButtonVisible(true);
			this.setTitleText(this.getString(R.string.join_check_title));
		}
	}

	private void initViews() {
		this.serviceCheckText = this.findViewById(R.id.serviceCheckText);
		this.serviceCheckBox = (CheckBox) this.findViewById(R.id.serviceCheckButton);
		this.privacyCheckText = this.findViewById(R.id.privacyCheckText);
		this.privacyCheckBox = (CheckBox) this.findViewById(R.id.privacyCheckButton);
		this.loginButton = this.findViewById(R.id.loginButton);
		this.serviceCheckText.setOnClickListener(this);
		this.privacyCheckText.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			case R.id.serviceCheckText:
				AppNavigator.openEula(this);
				break;

			case R.id.privacyCheckText:
				AppNavigator.openPrivacy(this);
				break;

			// If a box is unchecked, isTermsChecked shows a toast and the screen stays open.
			case R.id.loginButton:
				if (this.isTermsChecked()) {
					Intent intent = new Intent();
					intent.putExtra("data_bundle", this.dataBundle);
					this.setResult(4407, intent);
					this.finish();
				}
		}
	}

	/**
	 * Service terms are checked before privacy, so when both boxes are unchecked only the
	 * terms-of-service toast appears.
	 */
	private boolean isTermsChecked() {
		boolean isChecked = false;

		if (!this.serviceCheckBox.isChecked()) {
			Toast.makeText(this, R.string.error_terms_of_service, Toast.LENGTH_SHORT).show();
		} else if (!this.privacyCheckBox.isChecked()) {
			Toast.makeText(this, R.string.error_privacy_policy, Toast.LENGTH_SHORT).show();
		} else {
			isChecked = true;
		}

		return isChecked;
	}
}
