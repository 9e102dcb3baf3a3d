/*
 * Lets the user post a comment on a store, with a nickname, from a form screen. onCreate reads the
 * store from the intent, wires the views and requests the user's details. That response reaches
 * this activity's onSuccess, which prefills the nickname and moves focus to the comment field. The
 * save button checks both fields and sends the comment through its own callback. Only a successful
 * post sets result 4408 and closes the screen.
 */
package com.eltevia.tappplace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappUserDetailModel.TappUserDetailData;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappEditText;

import unnamed.AppNavigator;
import unnamed.DeviceIdUtils;
import unnamed.DialogHelper;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.OnTextChangedListener;
import unnamed.StringUtils;
import unnamed.TappApi;

/**
 * 입력받은 댓글을 등록하기 위한 팝업
 */
public class TappSnsCommentWriteActivity extends TappBaseBackActionBarActivity implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = "TappSnsCommentWriteActivity";
	
	/**
	 * Sent as store_code with the comment; stays null when AppNavigator.hasExtras reports no
	 * extras.
	 */
	private String storeCode;
	private String storeName;
	
	private TappEditText nickEdit;
	TappEditText commentEdit;
	TextView statusText;
	private View saveButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapp_sns_comment_write_activity);
		addPointIndicator();
		// Order matters here. bindViews looks up the views that initListeners attaches
		// listeners to. Reversing these calls would leave saveButton, commentEdit and statusText
		// null.
		handleIntent(getIntent());
		bindViews();
		initListeners();
		
		// Its response goes to this activity's onSuccess, which casts the data to
		// TappUserDetailData, so this must stay the only request answered through "this".
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("type_gb", "all");
		TappApi.execute(TappApi.getUserDetail(), params, this);
	};
	
	private void handleIntent(Intent intent) {
		if (AppNavigator.hasExtras(intent)) {
			storeCode = intent.getExtras().getString("store_code");
			storeName = intent.getExtras().getString("store_name");
			if (StringUtils.hasValue(storeName)) {
				setTitleText(storeName);
			}
		}
	}
	
	private void bindViews() {
		nickEdit = (TappEditText)findViewById(R.id.nickEdit);
		commentEdit = (TappEditText)findViewById(R.id.commentEdit);
		statusText = (TextView)findViewById(R.id.statusText);
		saveButton = findViewById(R.id.saveButton);
	}

	private void initListeners() {
		saveButton.setOnClickListener(this);
		commentEdit.setOnTextChangedListener(new OnTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes from the whole field rather than the listener's count arguments, so
				// 37 characters render as "37/200" with the number colored #0099cc.
				statusText.setText(Html.fromHtml(String.format("<font color='#0099cc'>%1$s</font>/200", "" + commentEdit.getText().length())));
			}
		});
		// Sets the counter once before any typing, so an empty field already shows "0/200".
		statusText.setText(Html.fromHtml(String.format("<font color='#0099cc'>%1$s</font>/200", "" + commentEdit.getText().length())));
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.saveButton:
			// The keyboard is hidden before either an error dialog or the request, so it doesn't
			// cover them.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (validateInput()) {
				submitComment(nickEdit.getText().toString(), commentEdit.getText().toString());
			}
			break;
		}
	}

	/**
	 * Checks the nickname first, then the comment, and shows at most one error dialog per tap,
	 * reusing the field hint strings as messages. Returns true only when StringUtils.hasValue
	 * accepts both texts.
	 */
	private boolean validateInput() {
		
		if (!StringUtils.hasValue(nickEdit.getText().toString())) {
			DialogHelper.createOkDialog(this, getString(R.string.dialog_type_error), getString(R.string.sns_nick_hint), null);
		} else if (!StringUtils.hasValue(commentEdit.getText().toString())) {
			DialogHelper.createOkDialog(this, getString(R.string.dialog_type_error), getString(R.string.sns_comment_hint), null);
		} else {
			return true;
		}
		
		return false;
	}

	/**
	 * Uses its own callback rather than "this", so the post's response never reaches the
	 * activity's onSuccess and its cast to user details. Both branches hide the progress shown
	 * below.
	 */
	private void submitComment(String nickId, String comment) {
		RequestParams params = new RequestParams();
	    params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("store_code", storeCode);
		params.put("device_id", DeviceIdUtils.getDeviceUuid(this));
		params.put("nick_id", nickId);
		params.put("comment", comment);
		
		TappApi.execute(TappApi.addSnsComment(), params, new ModelCallback() {
			@Override
			public void onSuccess(TappBaseModel model) {
				hideProgress();
				// Result code 4408 lets an activity that started this one for a result tell that a
				// comment was posted; failure leaves the result unset and the screen open.
				setResult(4408);
				finish();
			}

			@Override
			public void onFailure(Exception e) {
				hideProgress();
				// Routes to the activity's onFailure, so base error handling runs and the content
				// is shown again.
				TappSnsCommentWriteActivity.this.onFailure(e);
			}
		});
		showProgress();
	}

	/**
	 * Handles only the user-details reply from onCreate. A stored nickname fills the field and
	 * moves focus to the comment; otherwise the nickname field is cleared for the user to type
	 * one.
	 */
	@Override
	public void onSuccess(TappBaseModel model) {
		super.onSuccess(model);
		setContentShown(true);
		
		TappUserDetailData userData = (TappUserDetailData) model.getData();
		if (StringUtils.hasValue(userData.getNickId())) {
			nickEdit.setText(userData.getNickId());
			commentEdit.requestFocus();
			
			// show the keyboard shortly after the comment field takes focus
			Handler handler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
					return false;
				}
			});
			// Sends one empty message (what = 0) after 100 ms; handleMessage returns false and
			// ignores the message contents.
			handler.sendEmptyMessageDelayed(0,  100);
		} else {
			nickEdit.setText("");
		}
	}
	
	@Override
	public void onFailure(Exception e) {
		// Calls setContentShown(true) after the base handling, so a failed request still reveals
		// the form instead of leaving it hidden.
		super.onFailure(e);
		setContentShown(true);
	}
}
