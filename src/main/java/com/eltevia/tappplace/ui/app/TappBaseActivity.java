/*
 * Serves as the base for the app's screens. On create it sets the API base URLs and creates an NFC
 * tagger. It ties NFC foreground dispatch and a push notification service to resume and pause.
 * While resumed, the push service is started and bound, and a callback is registered; each push is
 * parsed on the UI thread and shown as an OK/Cancel dialog. Pause unregisters the callback,
 * unbinds the service and stops it. Request results come back through ModelCallback, and failures
 * become a warning dialog. The class also keeps one progress dialog, and it finishes when no
 * access token is stored.
 */
package com.eltevia.tappplace.ui.app;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.PushNotificationService;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappPushReceiverModel;

import java.io.IOException;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.ExceptionMessages;
import unnamed.IPushCallback;
import unnamed.IPushService;
import unnamed.ModelCallback;
import unnamed.NfcTagger;
import unnamed.NotiPrefManager;
import unnamed.PushCallbackStub;
import unnamed.PushServiceStub;
import unnamed.ServiceException;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

public abstract class TappBaseActivity extends SherlockFragmentActivity implements ModelCallback {

	private final static String TAG = "TappBaseActivity";
	private NfcTagger nfcTagger;
	private Dialog progressDialog;

	IPushService pushService;
	/**
	 * The callback moves to the UI thread before building a dialog, because the service can call
	 * back from a binder thread.
	 */
	IPushCallback pushCallback = new PushCallbackStub() {
		@Override
		public void onPushReceived(final String pushMessage) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showPushNotification(pushMessage);
				}
			});
		}
	};

	private void bindPushService() {
		// The service is both started and bound. unbindPushService stops it again, so each
		// resume/pause pair starts and stops it.
		startService(new Intent(this, PushNotificationService.class));
		Intent intent = new Intent("com.eltevia.tappplace.pushservice");
		// setPackage limits the action intent to this app, which makes it explicit as bindService
		// requires on newer Android versions.
		intent.setPackage(getPackageName());
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindPushService() {
		// A normal unbind never calls onServiceDisconnected, so the callback is removed here.
		if (pushService != null) {
			try {
				pushService.unregisterCallback(pushCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// This pairs with the bindService call in bindPushService, which runs in every onResume.
		unbindService(serviceConnection);
		stopService(new Intent(this, PushNotificationService.class));
	}

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Runs when the service's process goes away unexpectedly. The unregister attempt may
			// then fail with RemoteException, which is only logged.
			if (pushService != null) {
				try {
					pushService.unregisterCallback(pushCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// A null binder leaves pushService unchanged, and no callback is registered.
			if (service != null) {
				pushService = PushServiceStub.asInterface(service);
				try {
					pushService.registerCallback(pushCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public TappBaseActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored server URLs override the defaults. A missing or empty value falls back to the
		// built-in address below.
		String url = TappPrefManager.getInstance(this).getValue(TappPrefKey.TAPP_OPENAPI_SERVER);
		String imageUrl = TappPrefManager.getInstance(this).getValue(TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER);
		if (!StringUtils.hasValue(url)) {
			// fall back to the default API server
			url = "https://api.placeholder-host.example/";
		}

		if (!StringUtils.hasValue(imageUrl)) {
			imageUrl = "http://img.placeholder-host.example/";
		}
		// The URLs are set here, before any request is sent from this activity.
		TappApi.setBaseUrls(url, imageUrl);
		EasyTracker.getInstance().setContext(this);
		// The tagger exists only after onCreate; onResume and onPause call it without a null
		// check.
		setNfcTagger(new NfcTagger());
	}

	protected void hideTitleBar() {
		// requestWindowFeature must run before any content view is set, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
	}

	@Override
	public void onSuccess(TappBaseModel model) {
		Log.d(TAG, "handleDataReady");

	}

	@Override
	public void onFailure(Exception exception) {
		Log.d(TAG, "handleDataError");
		handleError(exception);
	}

	public void handleError(Exception exception) {
		String errorMessage = ExceptionMessages.getErrorMessage(this, exception);

		Dialog dialog = DialogHelper.createOkDialog(this, getString(R.string.dialog_type_warning), errorMessage, null);

		if (null != exception && exception instanceof ServiceException) {
			ServiceException se = (ServiceException) exception;
			final String errorCode = se.getErrorCode();

			// Only a ServiceException with code "A005" changes the flow. Dismissing the warning
			// then resets the duplicate check and logs out through closeApp. Any other error just
			// shows the dialog.
			if (null != errorCode && errorCode.equals("A005") && dialog != null) {
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						DialogHelper.resetDuplicateCheck();
						closeApp();

					}
				});
			}
		}
		if (exception != null) {
			exception.printStackTrace();
		}
	}

	protected void closeApp() {
		// The logout runs before finish, so it is done before the activity closes.
		AppUtils.logout(this);
		finish();
	}

	protected void onResume() {
		super.onResume();
		// Dispatch started here is stopped in onPause. finishIfNeeded runs last, so all resume
		// work happens even if the activity then finishes.
		getNfcTagger().startNfcDispatch(this, createPendingIntent());
		bindPushService();
		DialogHelper.resetDuplicateCheck();
		finishIfNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getNfcTagger().stopNfcDispatch(this);
		unbindPushService();
	}

	public void sendRequest(ApiRequest request, RequestParams params) {
		// Passing this as the callback routes results to onSuccess and onFailure.
		TappApi.execute(request, params, this);
	}

	public NfcTagger getNfcTagger() {
		return nfcTagger;
	}

	public void setNfcTagger(NfcTagger nfcTagger) {
		this.nfcTagger = nfcTagger;
	}

	/**
	 * Returns false when no NFC tagger is set yet, for example before onCreate has run.
	 */
	public boolean isNfcEnabled() {
		return ((getNfcTagger() != null) ? getNfcTagger().isNfcEnabled() : false);
	}

	public PendingIntent createPendingIntent() {
		return NfcTagger.createTagPendingIntent(this);
	}

	public void showProgress() {
		// Each call replaces the stored dialog, so one still showing from an earlier call is
		// dismissed first.
		hideProgress();
		progressDialog = DialogHelper.createDialogFromLayout(this, R.layout.tapp_progress_layout);
		try {
			// Exceptions from show are ignored, for example when the activity's window is already
			// gone.
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	public void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// The reference is cleared only when the dialog was showing; a dialog that never
				// showed stays stored until the next call.
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	protected void showPushNotification(final String pushMessage) {
		if (pushMessage == null || pushMessage.length() == 0) {
			return;
		}

		TappPushReceiverModel pushModel = null;
		try {
			// Any parse failure leaves pushModel null, and no dialog is shown.
			pushModel = TappApi.parseModel(TappPushReceiverModel.class, pushMessage);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (pushModel != null) {
			String title = pushModel.getData().getTitle();
			String message = pushModel.getData().getContent();
			final String url = pushModel.getData().getTappUrl();

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// The positive button opens the link only when one is present, but the click
					// is tracked either way.
					case DialogInterface.BUTTON_POSITIVE:
						if (StringUtils.hasValue(url)) {
							UrlSchemeHandler.openUrl(TappBaseActivity.this, url);
						}
						TappApi.trackClick(TAG, "push link");
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					}

				}
			};

			// An empty title falls back to the app name.
			if (!StringUtils.hasValue(title)) {
				title = getString(R.string.app_name);
			}

			DialogHelper.createOkCancelDialog(this, title, message, listener);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	protected boolean finishIfNeeded() {
		boolean isFinish = false;
		// With no stored access token, the activity finishes and true is returned; onResume
		// ignores the result.
		String token = NotiPrefManager.getInstance(this).getAccessToken();
		if (!StringUtils.hasValue(token)) {
			finish();
			isFinish = true;
		}
		return isFinish;
	}
}
