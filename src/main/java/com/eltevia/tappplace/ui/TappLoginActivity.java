/*
 * Runs the login screen: email-and-password login behind a confirmation dialog, and a Facebook
 * path that can lead into a join check and sign-up. Both login paths send the stored push access
 * token, a device id and a channel tag ("tp" or "fb") to the login API. On success they store the
 * returned user access token, finish this screen and open the next one. On failure, server error
 * codes choose the follow-up: an email-auth or join alert for the email path, and the join check
 * screen for the Facebook path. Facebook results arrive through onActivityResult, and errors found
 * there wait in two fields until onResume shows them.
 */
package com.eltevia.tappplace.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappLoginModel.TappLoginData;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.sns.FacebookAuthActivity;
import com.eltevia.tappplace.ui.widget.TappEditText;

import unnamed.AppNavigator;
import unnamed.DeviceIdUtils;
import unnamed.DialogHelper;
import unnamed.ModelCallback;
import unnamed.NotiPrefKey;
import unnamed.NotiPrefManager;
import unnamed.ServiceException;
import unnamed.SnsLoginHelper;
import unnamed.SnsType;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

/**
 * Acts as the shared click listener for the four buttons wired in setClickListeners and tells them
 * apart by view id in onClick.
 */
public class TappLoginActivity extends TappBaseBackActionBarActivity
		implements OnClickListener {

	private static final String TAG = "TappLoginActivity";

	/**
	 * Request code for FacebookAuthActivity: the enum ordinal plus 4402, so an ordinal of 1 would
	 * give 4403. onActivityResult checks this code before the literal 4402 used for the join check
	 * screen.
	 */
	private static final int FACEBOOK_REQUEST_CODE = SnsType.FACEBOOK
			.ordinal() + 4402;

	private TappEditText emailEdit;
	TappEditText passwordEdit;

	private View infoPasswordButton;
	private View loginButton;
	private View facebookButton;
	private View joinButton;
	
	/**
	 * Set together from a failed Facebook result. onResume shows them only when both are non-null,
	 * then clears both so the dialog appears once.
	 */
	private String pendingErrorTitle;
	private String pendingErrorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tapp_login_activity);

		addPointIndicator();

		// 액션바 최상단 제목 설정
		setTitleText(getString(R.string.login));

		initViews();

		setClickListeners();
		
		setContentShown(true);
		
		// Runs after initViews, because it writes into emailEdit and focuses passwordEdit.
		prefillEmailFromIntent(getIntent());

		showFirstLoginDialog();
	}
	
	/**
	 * Shows the full-screen first-login notice unless the preference holds exactly "y". The
	 * checkbox row updates that preference, and the close image only dismisses the dialog.
	 */
	private void showFirstLoginDialog(){
		String isConfirm = TappPrefManager.getInstance(this)
				.getValue(TappPrefKey.TAPP_FIRST_LOGIN_PAGE_DIALOG);
		// A missing value, "n" or any other string all count as not confirmed.
		if(isConfirm == null || !isConfirm.equals("y")){
			View v = View.inflate(this, R.layout.tapp_login_dialog, null);
	
			final TextView textView = (TextView)v.findViewById(R.id.text);
			final ViewGroup checkBoxGroup = (ViewGroup)v.findViewById(R.id.checkBox);
			final View btnClose = v.findViewById(R.id.closeImage);
			final CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkButton);
			
			final Dialog dialog = DialogHelper.createDialogFromView(this, v);
			
			// Semi-transparent black background stretched to the whole screen, so the notice
			// covers the login form.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.show();
			
			textView.setText(Html.fromHtml(getString(R.string.login_first_dialog)));
			
			checkBoxGroup.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap flips the box and saves the new state at once. Unchecking writes
					// "n", so the notice shows again on the next visit.
					checkBox.setChecked(!checkBox.isChecked());
					TappPrefManager.getInstance(TappLoginActivity.this)
							.setValue(TappPrefKey.TAPP_FIRST_LOGIN_PAGE_DIALOG, (checkBox.isChecked()? "y":"n"));
				}
			});
			
			btnClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * With a non-empty "email" extra, fills the email field and moves focus to the password field.
	 * Without extras or with an empty value, the form is left untouched.
	 */
	private void prefillEmailFromIntent(Intent intent) {

		if (AppNavigator.hasExtras(intent)) {
			Bundle bundle = intent.getExtras();
			String email = bundle.getString("email");
			if (StringUtils.hasValue(email)) {
				emailEdit.setText(email);

				passwordEdit.requestFocus();
				Handler timerHandler = new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message message) {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(passwordEdit, 0);

						return false;
					}
				});
				// The keyboard request runs 100 ms later on the main thread, after onCreate has
				// returned. The callback returns false and does nothing else.
				timerHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
	}

	private void initViews() {
		emailEdit = (TappEditText) findViewById(R.id.emailEdit);
		passwordEdit = (TappEditText) findViewById(R.id.passwordEdit);

		loginButton = findViewById(R.id.loginButton);
		infoPasswordButton = findViewById(R.id.infoPasswordButton);
		facebookButton = findViewById(R.id.facebookButton);
		joinButton = findViewById(R.id.joinButton);
	}

	private void setClickListeners() {
		infoPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A Facebook error stored in onActivityResult is shown here. Android delivers
		// onActivityResult before onResume, so the dialog opens once the screen is resumed.
		if (pendingErrorTitle != null && pendingErrorMessage != null) {
			DialogHelper.createOkDialog(this,
					pendingErrorTitle, pendingErrorMessage, null);
			pendingErrorTitle = null;
			pendingErrorMessage = null;

		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joinButton: {
			// The login screen is finished before the join screen opens, so back navigation from
			// join does not return here.
			finish();
			AppNavigator.openJoin(this);
		}
			break;
		case R.id.loginButton: {

			// Invalid input stops here. The validators have already shown a toast and moved focus
			// to the bad field.
			if (!validateInputs()) {
				return;
			}
			final View loginView = v;
			DialogHelper.createOkCancelDialog(this,
					getString(R.string.login_dialog_title),
					getString(R.string.login_dialog_message),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button starts the login. The negative case has no
							// action of its own.
							switch (which) {
							case Dialog.BUTTON_POSITIVE: {
								requestLogin(loginView);
								break;
							}
							case Dialog.BUTTON_NEGATIVE:

							}
						}
					});

		}
			break;
		case R.id.infoPasswordButton: {

			AppNavigator.openForgotPassword(this);
			
			TappApi.trackClick(TAG,"find password");
		}
			break;
		case R.id.facebookButton: {
			startFacebookAuth();
		}
			break;
		}

	}

	/**
	 * Posts the typed email and password with channel "tp", then disables the button and shows
	 * progress. Only onFailure re-enables the button, because onSuccess finishes the activity.
	 */
	private void requestLogin(final View loginButton) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("access_token", NotiPrefManager.getInstance(this)
				.getAccessToken());
		requestParams.put("device_id", DeviceIdUtils.getDeviceUuid(this));
		requestParams.put("email", emailEdit.getText().toString());
		requestParams.put("password", passwordEdit.getText().toString());
		requestParams.put("channel_gb", "tp");

        TappApi.execute(TappApi.loginUser(), requestParams, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
                TappLoginActivity.this.hideProgress();
				// Casts the payload to TappLoginData, so the loginUser response must carry that
				// type.
				TappLoginData data = ((TappLoginData)model.getData());
				String accessToken = data.getAccessToken();
				// An empty token leaves the stored token as it was, but the screen still finishes
				// and opens my-info.
				if (StringUtils.hasValue(accessToken)) {
					NotiPrefManager.getInstance(TappLoginActivity.this)
							.setValue(
                                    NotiPrefKey.TAPP_USER_ACCESS_TOKEN,
									accessToken);
				}

				finish();
				AppNavigator.openMyInfo(TappLoginActivity.this, null);
			}

			@Override
			public void onFailure(Exception e) {
                TappLoginActivity.this.hideProgress();
				loginButton.setEnabled(true);
				if (e != null && e instanceof ServiceException) {
					ServiceException validationError = (ServiceException) e;
					if (validationError != null
							&& StringUtils.hasValue(validationError
									.getErrorCode())) {
						// Error codes "U024" and "U020" each open their own alert and return
						// before handleError. Any other code, a missing code, or a
						// non-ServiceException goes to handleError.
						if (validationError.getErrorCode().equals("U024")) {
							showEmailAuthAlert();
							return;
						} else if (validationError.getErrorCode().equals("U020")) {
							showJoinAlert();
							return;
						}
					}
				}

				handleError(e);

			}
		});

		// These run after the request is handed to TappApi.execute. Each callback calls
		// hideProgress to undo the progress indicator.
		loginButton.setEnabled(false);
		showProgress();

	}

	protected void showJoinAlert() {
		DialogHelper.createCustomDialog(this,
				getString(R.string.dialog_type_warning),
				getString(R.string.login_error_join_alert),
				getString(R.string.login_error_join),
				getString(R.string.dialog_close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case Dialog.BUTTON_POSITIVE: {
							// Like the join button: this screen closes and the join screen opens.
							TappLoginActivity.this.finish();
							AppNavigator.openJoin(TappLoginActivity.this);
							break;
						}
						case Dialog.BUTTON_NEGATIVE: {
							dialog.dismiss();
							break;
						}

						}
					}
				});
	}

	/**
	 * The alert text is built by String.format with the email currently in the field. Its positive
	 * button sends the mail through sendJoinEmail.
	 */
	protected void showEmailAuthAlert() {

		DialogHelper.createCustomDialog(
				TappLoginActivity.this,
				getString(R.string.dialog_type_warning),
				String.format(
						getString(R.string.login_error_email_alert),
						emailEdit.getText().toString()),
				getString(R.string.login_error_email_auth),
				getString(R.string.dialog_close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case Dialog.BUTTON_POSITIVE: {
							sendJoinEmail();
							break;
						}
						case Dialog.BUTTON_NEGATIVE: {
							dialog.dismiss();
							break;
						}

						}
					}
				});
	}

	/**
	 * Uses the email field's current content, so editing the field after the alert changes the
	 * address sent. Success shows an info dialog and failure goes to handleError.
	 */
	protected void sendJoinEmail() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("email", emailEdit.getText().toString());

        TappApi.execute(TappApi.sendUserMail(), requestParams, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
                TappLoginActivity.this.hideProgress();
				DialogHelper.createOkDialog(TappLoginActivity.this,
						getString(R.string.dialog_type_info),
						getString(R.string.user_join_send_email_alert), null);
			}

			@Override
			public void onFailure(Exception e) {
                TappLoginActivity.this.hideProgress();
				handleError(e);

			}
		});
		showProgress();

	}

	/**
	 * Checks email first. Because of the else-if, a bad email skips the password check, so at most
	 * one toast appears per call.
	 */
	protected boolean validateInputs() {
		boolean isValid = false;
		if (!validateEmail(emailEdit.getText().toString())) {
			emailEdit.requestFocus();
		} else if (!validatePassword(passwordEdit.getText().toString())) {
			passwordEdit.requestFocus();
		} else {
			isValid = true;
		}
		return isValid;
	}

	protected boolean validateEmail(String email) {
		boolean isValid = false;
		if (!StringUtils.isValidEmail(email)) {
			Toast.makeText(this, R.string.join_error_email_alert,
					Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Only null or empty fails. Any non-empty string, including spaces, passes.
	 */
	protected boolean validatePassword(String password) {
		boolean isValid = false;
		if ((password == null) || (password.length() == 0)) {
			Toast.makeText(this, R.string.join_error_password_alert,
					Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void startFacebookAuth() {
		Intent intent = new Intent(this, FacebookAuthActivity.class);
		startActivityForResult(intent, FACEBOOK_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two cases are handled. The Facebook auth result is matched by FACEBOOK_REQUEST_CODE and
		// RESULT_OK. The join check result is matched by request code 4402, result code 4407 and
		// present extras, and its "data_bundle" is passed on to joinWithFacebook.
		if (requestCode == FACEBOOK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// facebook login result
			SnsLoginHelper snsLoginHelper = SnsLoginHelper
					.getInstance(getApplicationContext());
			Bundle bundle = snsLoginHelper.parseFacebookResult(requestCode,
					resultCode, data);

			// A null bundle skips the error branch and reaches onFacebookAuthSuccess, where
			// loginWithFacebook ignores it.
			if (bundle != null && !isValidFacebookData(bundle)) {
				String errorCode = bundle.getString("error_code");
				String errorDescription = bundle
						.getString("error_description");
				String title = getResources().getString(
						R.string.dialog_type_error);
				StringBuilder sb = new StringBuilder();
				sb.append("facebook login error");
				if (errorCode != null) {
					sb.append(errorCode).append("\r\n");
				}
				if (errorDescription != null) {
					sb.append(errorDescription).append("\r\n");
				}

				// Stored instead of shown at once; onResume displays them.
				pendingErrorTitle = title;
				pendingErrorMessage = sb.toString();
			} else {
				onFacebookAuthSuccess(bundle);
			}
		} else if (requestCode == 4402 && resultCode == 4407 && AppNavigator.hasExtras(data)) {
			// facebook to join data...
			joinWithFacebook(data.getExtras().getBundle("data_bundle"));
		}
		 
		
	}

	private void onFacebookAuthSuccess(Bundle bundle) {

		loginWithFacebook(bundle);
	}

	/**
	 * Logs in with channel "fb", sending email and sns_id only when non-empty. Does nothing for a
	 * null bundle. The bundle is kept final so the failure callback can forward it to the join
	 * check screen.
	 */
	private void loginWithFacebook(final Bundle bundle) {
		if(bundle != null){
		
			String email = bundle.getString("email");
			String sns_id = bundle.getString("sns_id");
			
			RequestParams requestParams = new RequestParams();
			requestParams.put("access_token", NotiPrefManager.getInstance(this)
					.getAccessToken());
			requestParams.put("device_id", DeviceIdUtils.getDeviceUuid(this));
			requestParams.put("channel_gb", "fb");
			if(StringUtils.hasValue(email)){
				requestParams.put("email", email);
			}
			if(StringUtils.hasValue(sns_id)){
				requestParams.put("sns_id",sns_id);
			}
			
			TappApi.execute(TappApi.loginUser(), requestParams, new ModelCallback() {
				@Override
				public void onSuccess(TappBaseModel model) {
	                TappLoginActivity.this.hideProgress();
					TappLoginData data = ((TappLoginData)model.getData());
					String accessToken = data.getAccessToken();
					if (StringUtils.hasValue(accessToken)) {
						NotiPrefManager.getInstance(TappLoginActivity.this)
								.setValue(
										NotiPrefKey.TAPP_USER_ACCESS_TOKEN,
										accessToken);
					}

					finish();
					AppNavigator.openAfterFacebookLogin(TappLoginActivity.this);
				}
	
				@Override
				public void onFailure(Exception e) {
					// "U025" hides progress and opens TappJoinCheckActivity with the same bundle
					// under request code 4402. Its result comes back through onActivityResult to
					// joinWithFacebook.
					if (e != null && e instanceof ServiceException) {
						ServiceException serviceError = (ServiceException) e;
						// U025: continue with the join check for this facebook account
						if (serviceError != null
								&& StringUtils.hasValue(serviceError.getErrorCode())
								&& serviceError.getErrorCode().equals("U025")) {
							TappLoginActivity.this.hideProgress();
							Intent intent = new Intent(TappLoginActivity.this, TappJoinCheckActivity.class);
							intent.putExtra("data_bundle", bundle);
							startActivityForResult(intent, 4402);
							return;
						}
					}
	                TappLoginActivity.this.hideProgress();
	                handleError(e);
				}
			});
			showProgress();
		}
	}
	
	/**
	 * Any of error_code, error_description or error_url makes the data invalid. Otherwise
	 * first_name, sns_id, terms_fl and sns_gb must all be present.
	 */
	private boolean isValidFacebookData(Bundle bundle) {
		boolean isValid = false;
		if (bundle != null) {
			String errorCode = bundle.getString("error_code");
			String errorDescription = bundle.getString("error_description");
			String errorUrl = bundle.getString("error_url");
			if (errorCode != null || errorDescription != null
					|| errorUrl != null) {
				// error
			} else {
				String first_name = bundle.getString("first_name");
				String last_name = bundle.getString("last_name");
				String email = bundle.getString("email");
				String birth_ymd = bundle.getString("birth_ymd");
				String gender_gb = bundle.getString("gender_gb");
				String sns_gb = bundle.getString("sns_gb");
				String sns_id = bundle.getString("sns_id");
				String terms_fl = bundle.getString("terms_fl");
				// Email is only logged here and is not required. A profile with first name and id
				// but no email can still pass.
				if (first_name != null && sns_id != null) {
					if (terms_fl != null && sns_gb != null) {
						// Missing birthday, gender or last name is logged but does not make the
						// data invalid.
						if (birth_ymd == null || gender_gb == null || last_name == null) {
							Log.e(TAG, "check birthday: " + birth_ymd);
							Log.e(TAG, "check gender: " + gender_gb);
							Log.e(TAG, "check lastname: " + last_name);
						}
						isValid = true;
					} else {
						Log.e(TAG, "facebook join data is illeagel~~!");
						Log.e(TAG, "check terms_fl: " + terms_fl);
						Log.e(TAG, "check sns_gb: " + sns_gb);
					}
				} else {
					Log.e(TAG, "facebook join data is illeagel~~!");
					Log.e(TAG, "check firstname: " + first_name);
					Log.e(TAG, "check email: " + email);
					Log.e(TAG, "check id: " + sns_id);
				}
			}
		}
		return isValid;
	}

	
	
	/**
	 * Registers the Facebook user with the profile from the join check bundle, then repeats
	 * loginWithFacebook with the same bundle on success. A null bundle sends nothing.
	 */
	private void joinWithFacebook(final Bundle bundle) {
		if (bundle != null) {
			String first_name = bundle.getString("first_name");
			String last_name = bundle.getString("last_name");
			String email = bundle.getString("email");
			String birth_ymd = bundle.getString("birth_ymd");
			String gender_gb = bundle.getString("gender_gb");
			String sns_id = bundle.getString("sns_id");

			// Last name comes before first name with no separator. For example, last "Kim" and
			// first "Minji" give "KimMinji", and if both are missing the result is "".
			String userName = "";
			if (StringUtils.hasValue(last_name))
				userName += last_name;
			if (StringUtils.hasValue(first_name))
				userName += first_name;

			RequestParams requestParams = new RequestParams();
			requestParams.put("access_token", NotiPrefManager.getInstance(this)
					.getAccessToken());
			requestParams.put("device_id", DeviceIdUtils.getDeviceUuid(this));
			requestParams.put("channel_gb", "fb");
			// terms_fl is always sent as "y", whatever value the bundle holds.
			requestParams.put("terms_fl", "y");
			requestParams.put("user_name", userName);
			requestParams.put("birth_ymd", birth_ymd);
			requestParams.put("gender_gb", gender_gb);
			if (StringUtils.hasValue(email))
				requestParams.put("email", email);

			if (StringUtils.hasValue(sns_id))
				requestParams.put("sns_id", sns_id);

			TappApi.execute(TappApi.joinUser(), requestParams, new ModelCallback() {
				@Override
				public void onSuccess(TappBaseModel model) {
                    TappLoginActivity.this.hideProgress();
					// Progress is hidden first because loginWithFacebook shows it again for the
					// login request.
					loginWithFacebook(bundle);

				}

				@Override
				public void onFailure(Exception e) {
                    TappLoginActivity.this.hideProgress();
					handleError(e);

				}
			});
			showProgress();
		}
	}

}
