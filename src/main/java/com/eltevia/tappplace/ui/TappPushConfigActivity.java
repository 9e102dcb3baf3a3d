/*
 * Shows the user's coupon and notice push settings as two checkboxes. It loads them from the
 * server when the screen opens and writes them back on close only if they changed. onCreate binds
 * the views and then calls requestPushConfig; onSuccess keeps the model in configModel and ticks
 * each box whose flag is "y". finish compares the boxes with configModel and either closes at once
 * or calls saveConfig, which closes only after the save succeeds. A counter driven by
 * onCreateOptionsMenu unlocks a dialog that rewrites and persists the API and image server URLs.
 */
package com.eltevia.tappplace.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappPushConfigModel;
import com.eltevia.tappplace.model.TappPushConfigModel.TappPushConfigData;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.AppUtils;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

@SuppressWarnings("serial")
public class TappPushConfigActivity extends TappBaseBackActionBarActivity
{
	private static final String TAG = "TappPushConfigActivity";

	private View serverEditBox;
	CheckBox couponCheckBox, noticeCheckBox;
	private View notiBox;
	private View couponBox;

	/**
	 * Set only in onSuccess; while it is null, finish closes without saving anything.
	 */
	private TappPushConfigModel configModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tapp_push_config_activity);
		addPointIndicator();
		setTitleText(getString(R.string.push_config));

		bindViews();
		setListeners();

		requestPushConfig();
	}

	/**
	 * Loads the current flags with the stored access token through the base class's sendRequest;
	 * onSuccess below casts the result to TappPushConfigModel.
	 */
	protected void requestPushConfig()
	{
		RequestParams params = new RequestParams();

		params.put("access_token", NotiPrefManager.getInstance(this)
				.getAccessToken());

		sendRequest(TappApi.getPushConfig(), params);
	}

	private void bindViews()
	{
		couponCheckBox = (CheckBox) findViewById(R.id.couponCheckBox);
		noticeCheckBox = (CheckBox) findViewById(R.id.noticeCheckBox);
		notiBox = findViewById(R.id.notiBox);
		couponBox = findViewById(R.id.couponBox);
		serverEditBox = findViewById(R.id.serverEditBox);

		// Both boxes stay disabled until onSuccess has the server values. Disabling blocks touches
		// on the boxes themselves, but setChecked from the row listeners below still changes them.
		couponCheckBox.setEnabled(false);
		noticeCheckBox.setEnabled(false);
	}

	private void setListeners()
	{
		// A tap anywhere on a row toggles that row's checkbox.
		notiBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				noticeCheckBox.setChecked(!noticeCheckBox.isChecked());
				TappApi.trackClick(TAG, "notice checkbox");

			}
		});
		couponBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				couponCheckBox.setChecked(!couponCheckBox.isChecked());
				TappApi.trackClick(TAG, "coupon checkbox");

			}
		});
		serverEditBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads tapCount at click time. It reaches 5 only after onCreateOptionsMenu has
				// opened a counting window, and it is left above 5 when a window ends with more
				// than five counts, so the dialog then stays reachable while this activity lives.
				if (tapCount >= 5)
				{
					showServerEditDialog();
				}
			}
		});

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSuccess(TappBaseModel model)
	{
		super.onSuccess(model);
		setContentShown(true);
		// Kept for finish, which re-reads the loaded flags from it to detect changes.
		configModel = (TappPushConfigModel) model;

		TappPushConfigData config = (TappPushConfigData) model.getData();

		couponCheckBox.setEnabled(true);
		noticeCheckBox.setEnabled(true);

		// Only the exact lowercase string "y" ticks a box; null, empty, "n" or "Y" all leave it
		// unchecked.
		if (StringUtils.hasValue(config.getCouponFlag())
				&& config.getCouponFlag().equals("y"))
		{
			couponCheckBox.setChecked(true);
		} else
		{
			couponCheckBox.setChecked(false);
		}

		if (StringUtils.hasValue(config.getNoticeFlag())
				&& config.getNoticeFlag().equals("y"))
		{
			noticeCheckBox.setChecked(true);
		} else
		{
			noticeCheckBox.setChecked(false);
		}
	}

	@Override
	public void onFailure(Exception exception)
	{
		super.onFailure(exception);
	}

	// Saves the flags before closing when they differ from the loaded ones
	@Override
	public void finish()
	{
		// With no loaded config there is nothing to compare against, for example when the user
		// backs out before the load returns or after it failed, so the screen closes without
		// saving.
		if (configModel == null)
		{
			super.finish();
			return;
		}

		TappPushConfigData config = (TappPushConfigData) configModel.getData();

		// Recomputes the loaded states with the same "y" rule as onSuccess, so an untouched screen
		// compares equal.
		boolean originalCoupon = false;
		boolean originalNotice = false;

		if (StringUtils.hasValue(config.getCouponFlag())
				&& config.getCouponFlag().equals("y"))
		{
			originalCoupon = true;
		}

		if (StringUtils.hasValue(config.getNoticeFlag())
				&& config.getNoticeFlag().equals("y"))
		{
			originalNotice = true;
		}

		// Example: loaded coupon "y" and notice "n", and the user unticks coupon. Then false !=
		// true, so saveConfig runs and closing waits for the server.
		if (couponCheckBox.isChecked() == originalCoupon
				&& noticeCheckBox.isChecked() == originalNotice)
		{
			super.finish();
		} else
		{
			saveConfig();
		}
	}

	private void saveConfig()
	{
		RequestParams params = new RequestParams();

		params.put("access_token", NotiPrefManager.getInstance(this)
				.getAccessToken());

		// Each box is sent as "y" or "n", the same encoding onSuccess reads.
		params.put("coupon_flag", couponCheckBox.isChecked() ? "y" : "n");
		params.put("notice_flag", noticeCheckBox.isChecked() ? "y" : "n");

		TappApi.execute(TappApi.setPushConfig(), params, new ModelCallback()
		{
			@Override
			public void onSuccess(TappBaseModel model)
			{
				// Calls the base finish directly; going through this class's finish would compare
				// against the unchanged configModel and save again.
				TappPushConfigActivity.super.finish();
			}

			@Override
			public void onFailure(Exception exception)
			{
				// On failure the activity stays open with the user's choices, and the error goes
				// to this activity's onFailure.
				TappPushConfigActivity.this.onFailure(exception);
			}
		});

	}

	/**
	 * Counts onCreateOptionsMenu calls within the current two-second window; the serverEditBox
	 * listener reads it.
	 */
	int tapCount;
	/**
	 * True while a window is running, and left true when a window ends with more than five counts.
	 */
	boolean testModeEnabled;

	// More than five menu creations within two seconds unlock the server edit dialog
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Trace: the first call opens the window and zeroes the count. Six more calls within two
		// seconds give 6, which is over 5, so the toast shows and neither field is reset. Five
		// calls leave 5, and both fields reset.
		tapCount++;

		if (!this.testModeEnabled)
		{
			this.testModeEnabled = true;
			tapCount = 0;

			// The outer post defers scheduling to a later pass of the calling thread's queue; the
			// inner postDelayed then checks the count two seconds later.
			new Handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{

							if (tapCount <= 5)
							{
								tapCount = 0;
								testModeEnabled = false;
							} else
							{
								Toast.makeText(getApplicationContext(),
										"Test Mode Enable!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, 2 * 1000);
				}
			});
		}
		// Returning false means no options menu is displayed; the call only feeds the counter.
		return false;
	}

	final void showServerEditDialog()
	{
		View view = View.inflate(this, R.layout.tapp_server_edit, null);
		if (view != null)
		{

			final TextView serverUrlView = (TextView) view
					.findViewById(R.id.test_server);
			final TextView imageUrlView = (TextView) view
					.findViewById(R.id.test_image);
			View defaultViewBtn = view.findViewById(R.id.btn_default);
			View testViewBtn1 = view.findViewById(R.id.btn_test1);
			View testViewBtn2 = view.findViewById(R.id.btn_test2);

			String baseUrl = TappPrefManager.getInstance(this).getValue(
					TappPrefKey.TAPP_OPENAPI_SERVER);
			String baseImageUrl = TappPrefManager.getInstance(this).getValue(
					TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER);

			// A saved value that is null or empty falls back to the fixed default, so the fields
			// never open blank.
			if (baseUrl == null || baseUrl.length() == 0)
				baseUrl = "https://api.service.example/";
			if (baseImageUrl == null || baseImageUrl.length() == 0)
				baseImageUrl = "http://img.service.example/";

			if (serverUrlView != null)
			{
				serverUrlView.setText(baseUrl);
			}

			if (imageUrlView != null)
			{
				imageUrlView.setText(baseImageUrl);
			}

			// The default button and the two preset buttons each overwrite both fields at once,
			// keeping the API and image servers paired.
			if (defaultViewBtn != null)
			{
				defaultViewBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (serverUrlView != null)
						{
							serverUrlView
									.setText("https://api.service.example/");
						}
						if (imageUrlView != null)
						{
							imageUrlView.setText("http://img.service.example/");
						}
					}
				});
			}

			if (testViewBtn1 != null)
			{

				testViewBtn1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (serverUrlView != null)
						{
							serverUrlView.setText("http://203.0.113.10/");
						}
						if (imageUrlView != null)
						{
							imageUrlView.setText("http://203.0.113.10:9000/");
						}
					}
				});
			}

			if (testViewBtn2 != null)
			{
				testViewBtn2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (serverUrlView != null)
						{
							serverUrlView.setText("http://203.0.113.14/");
						}
						if (imageUrlView != null)
						{
							imageUrlView.setText("http://203.0.113.14:9000/");
						}
					}
				});
			}

			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("edit server");
			ad.setIcon(R.drawable.ico_logo);
			ad.setView(view);
			ad.setNegativeButton(R.string.dialog_close, null);
			// OK applies both URLs to TappApi, stores them under the same keys read above, and
			// logs out. It then closes through this class's finish, which still saves changed push
			// flags first.
			ad.setPositiveButton(R.string.dialog_ok,
					new android.content.DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// Nothing is applied unless both fields exist in the inflated layout.
							if (serverUrlView != null && imageUrlView != null)
							{
								TappApi.setBaseUrls(serverUrlView.getText()
										.toString(), imageUrlView.getText()
										.toString());

								TappPrefManager.getInstance(
										TappPushConfigActivity.this).setValue(
										TappPrefKey.TAPP_OPENAPI_SERVER,
										serverUrlView.getText().toString());

								TappPrefManager.getInstance(
										TappPushConfigActivity.this).setValue(
										TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER,
										imageUrlView.getText().toString());

								AppUtils.logout(TappPushConfigActivity.this);

								TappPushConfigActivity.this.finish();
							}
						}
					});
			ad.setCancelable(true);
			ad.show();
		}

	}
}
