package com.eltevia.tappplace.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import unnamed.DialogHelper;
import unnamed.ExceptionMessages;
import unnamed.ModelCallback;

/**
 * Activity with no layout that receives NFC tags outside the screens that read tags themselves. It
 * asks the server about the tag, opens the screen the tag leads to, and then closes.
 */
public class TappNFCActivity extends TappBaseActivity {

	/**
	 * The screen has no layout. It only lives until the tag lookup ends, and it closes in every
	 * path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tag read while this screen is still open goes through the same lookup.
		handleIntent(intent);
	}

	/**
	 * An intent that is not a readable tag closes the screen at once.
	 */
	private void handleIntent(Intent intent) {
		// On true a lookup is running and one of the callbacks will follow, so the progress shown
		// here is hidden in both. On false nothing will call back, so the screen closes at once.
		if (getNfcTagger().handleIntent(this, intent, new ModelCallback() {

			@Override
			public void onSuccess(TappBaseModel model) {
				hideProgress();

				// A null intent means the tag leads to no screen in this app, so only a toast is
				// shown.
				Intent openIntent = getNfcTagger().createIntent(TappNFCActivity.this, model);
				if (openIntent != null) {
					// A failed start is dropped on purpose; finish() below still closes the
					// screen.
					try {
						startActivity(openIntent);
					} catch (Exception e) {
						// nothing
					}
				} else {
					Toast.makeText(TappNFCActivity.this, getString(R.string.tagging_not_tappin_tag), Toast.LENGTH_SHORT).show();
				}
				finish();
			}

			@Override
			public void onFailure(Exception error) {
				hideProgress();
				// This goes to the activity's own onFailure, which closes the screen once the
				// dialog is dismissed.
				TappNFCActivity.this.onFailure(error);
			}
		})) {
			showProgress();
		} else {
			finish();
		}
	}

	/**
	 * The error dialog closes the screen however it is dismissed.
	 */
	@Override
	public void onFailure(Exception error) {
		String msg = ExceptionMessages.getErrorMessage(this, error);
		Dialog errorDialog = DialogHelper.createOkDialog(this, getString(R.string.dialog_type_warning), msg, null);

		if (errorDialog != null) {
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// The reset runs before finish() on every dismissal, including back and
					// touches outside.
					DialogHelper.resetDuplicateCheck();
					finish();
				}
			});
		} else {
			// With no dialog to wait for, the screen closes at once.
			finish();
		}
	}
}
