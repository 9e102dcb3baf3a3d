/*
 * Handles account sign-up: it collects an email and a password entered twice, checks them locally,
 * and asks the user to confirm the email in a warning dialog before anything is sent. onClick
 * sends the join button through validateInputs and that dialog into requestJoin, while the service
 * button opens the EULA. requestJoin posts the fields with the access token from NotiPrefManager
 * and the device id, then disables the pressed button and shows progress until a callback hides
 * it. A successful reply shows an info dialog whose dismissal closes this screen and opens login
 * with the same email.
 */
package com.eltevia.tappplace.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappEditText;

import unnamed.AppNavigator;
import unnamed.DeviceIdUtils;
import unnamed.DialogHelper;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;

public class TappJoinActivity extends TappBaseBackActionBarActivity implements View.OnClickListener {

	protected DatePickerDialog datePickerDialog;

	TappEditText emailEdit;

	private TappEditText passwordEdit;
	private TappEditText passwordReEdit;
	private View serviceButton;
	private View extraView;
	private View joinButton;

	/**
	 * Passed as the screen name to every TappApi.trackClick call here.
	 */
	private static final String TAG = "TappJoinActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tapp_join_activity);
		setContentShown(true);

		initActionBar();
		initViews();
		setClickListeners();
		setBackButtonVisible(true);
		setTitleText(getString(R.string.create_account));
	}

	/**
	 * This only looks up the views; it must run before setClickListeners, which
	 * uses serviceButton and joinButton.
	 */
	private void initViews() {
		this.emailEdit = (TappEditText) this.findViewById(R.id.emailEdit);
		this.passwordEdit = (TappEditText) this.findViewById(R.id.passwordEdit);
		this.passwordReEdit = (TappEditText) this.findViewById(R.id.passwordReEdit);
		this.serviceButton = this.findViewById(R.id.serviceButton);
		this.joinButton = this.findViewById(R.id.joinButton);
	}

	private void setClickListeners() {
		this.serviceButton.setOnClickListener(this);
		this.joinButton.setOnClickListener(this);
	}

	public void onClick(final View v) {
		int id = v.getId();

		switch (id) {
			case R.id.joinButton:
				// Each failed check has already shown its own warning dialog, so nothing else
				// happens here in that case.
				if(this.validateInputs()) {
					String email = this.emailEdit.getText().toString();
					DialogHelper.createCustomDialog(this, this.getString(R.string.dialog_type_warning),
							String.format(this.getString(R.string.user_join_warning_email_alert), email),
							this.getString(R.string.dialog_yes), this.getString(R.string.dialog_reset), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the positive button sends the request and logs the
									// click; any other button sends nothing.
									switch (which) {
										case Dialog.BUTTON_POSITIVE:
											TappJoinActivity.this.requestJoin(v);
											TappApi.trackClick(TAG, "join");
											break;
									}
								}
							});
				}
				break;
			case R.id.serviceButton:
				AppNavigator.openEula(this);
				TappApi.trackClick(TAG, "eula");
				break;
		}
	}

	private void requestJoin(final View v) {
		RequestParams params = new RequestParams();
		String email = this.emailEdit.getText().toString();

		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("device_id", DeviceIdUtils.getDeviceUuid(this));
		params.put("email", email);
		params.put("password", this.passwordEdit.getText().toString());
		params.put("channel_gb", "tp");
		params.put("terms_fl", "y");

		TappApi.execute(TappApi.joinUser(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				TappJoinActivity.this.hideProgress();

				Dialog dialog = DialogHelper.createOkDialog(TappJoinActivity.this, getString(R.string.dialog_type_info),
																	 getString(R.string.user_join_send_email_alert), null);

				// When createOkDialog returns null, no dismiss listener is attached, so this
				// screen stays open and login is not opened.
				if (dialog != null) {
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The email is read again from the field at dismissal time, so login
							// gets whatever emailEdit shows then.
							finish();
							AppNavigator.openLogin(TappJoinActivity.this, emailEdit.getText().toString());
							DialogHelper.resetDuplicateCheck();
						}
					});
				}
			}

			@Override
			public void onFailure(Exception ex) {
				TappJoinActivity.this.hideProgress();
				TappJoinActivity.this.handleError(ex);
				// The button is re-enabled only on failure so the user can retry; after success it
				// stays disabled until the screen finishes.
				v.setEnabled(true);
			}
		});
		// Disabling the pressed button once the call is queued keeps repeated taps from sending
		// duplicate sign-ups while the request is pending; both callbacks call hideProgress to
		// undo showProgress.
		v.setEnabled(false);
		this.showProgress();
	}

	/**
	 * Runs the checks in order (email, confirmation field, then password) and stops at the first
	 * failure, so at most one warning dialog appears; a valid email with an empty confirmation
	 * shows only the re-password alert.
	 */
	protected boolean validateInputs() {
		boolean valid = false;
		String email = this.emailEdit.getText().toString();

		if (!this.validateEmail(email)) {
			this.emailEdit.requestFocus();
		} else if (!this.validateRePassword(this.passwordReEdit.getText().toString())) {
			// Focus moves to the first password field here even though the empty one is the
			// confirmation field.
			this.passwordEdit.requestFocus();
		} else if(!this.validatePassword(this.passwordEdit.getText().toString(), this.passwordReEdit.getText().toString())) {
			this.passwordEdit.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}

	protected boolean validateEmail(String email) {
		boolean valid = false;

		if (StringUtils.isValidEmail(email)) {
			valid = true;
		}
		else {
			DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
										this.getString(R.string.join_error_email_alert), null);
		}

		return valid;
	}

	protected boolean validateRePassword(String rePassword) {
		boolean valid = false;

		if(rePassword != null && rePassword.length() != 0) {
			valid = true;
		}
		else {
			DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
										this.getString(R.string.join_error_repassword_alert), null);
		}

		return valid;
	}

	/**
	 * Checks in nested order: not empty, equal to rePassword, then a length from 6 to 21
	 * inclusive; a matching 5-character password gets the minimum alert and a 22-character one
	 * gets the maximum alert.
	 */
	protected boolean validatePassword(String password, String rePassword) {
		boolean valid = false;

		if(password != null && password.length() != 0) {
			if(password.equals(rePassword)) {
				if (password.length() < 6) {
					DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
							this.getString(R.string.join_error_password_length_min_alert), null);
				} else if (password.length() > 21){
					DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
							this.getString(R.string.join_error_password_length_max_alert), null);
				} else {
					valid = true;
				}
			}
			else {
				DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
										this.getString(R.string.join_error_password_incorrect_alert), null);
			}
		}
		else {
			DialogHelper.createOkDialog(this, this.getString(R.string.dialog_type_warning),
										this.getString(R.string.join_error_password_alert), null);
		}

		return valid;
	}
}
