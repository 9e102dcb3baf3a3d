/*
 * Runs a roulette event screen. It reads store code, event id and tag id from the launching intent
 * and requests the event details; if the user may play, it shows the wheel and header images, join
 * instructions and a history link. Pressing start fades the button out and requests a win check
 * with the event's crypto code, and that response spins the wheel to the gift angle. When the spin
 * ends, the result screen opens with the win model attached to the detail model, and this activity
 * finishes. Both requests come back through onSuccess, which dispatches on model type, and any
 * failure shows a warning dialog that closes the screen.
 */
package com.eltevia.tappplace.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventCheckWinModel;
import com.eltevia.tappplace.model.TappEventCheckWinModel.TappEventCheckWinData;
import com.eltevia.tappplace.model.TappEventDetailModel;
import com.eltevia.tappplace.model.TappEventDetailModel.TappEventDetailData;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.ui.app.TappBaseProgressActivity;

import unnamed.AppNavigator;
import unnamed.BitmapReadyListener;
import unnamed.DialogHelper;
import unnamed.ExceptionMessages;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

public class TappEventRouletteActivity extends TappBaseProgressActivity implements
		View.OnClickListener {

	/**
	 * Created on the first spin and reused afterwards, with each spin setting a new target value
	 * on it.
	 */
	private ObjectAnimator rotationAnimator;
	private ImageView topImage;
	private ImageView rouletteImage;
	private ImageView rouletteBackground;
	private View closeButton;
	private View startButton;
	private View historyButton;
	private TextView wayText;
	private TextView wayTitleText;
	String storeCode;
	String tagId;
	private String eventId;

	private ImageLoader imageLoader;

	TappEventDetailModel eventDetail;
	TappEventCheckWinModel checkWin;
	/**
	 * Set on the first press of start; later presses re-run spinRoulette with the stored win
	 * result instead of sending another request.
	 */
	private boolean rouletteStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar();
		rouletteStarted = false;

		setContentView(R.layout.tapp_event_roulette_activity);
		imageLoader = new ImageLoader(this);
		initViews();
		parseIntent(getIntent());

	}

	/**
	 * Looks up the views and attaches the click listeners.
	 */
	private void initViews() {
		topImage = (ImageView) findViewById(R.id.eventHead);
		rouletteImage = (ImageView) findViewById(R.id.rouletteImage);
		rouletteBackground = (ImageView) findViewById(R.id.rouletteBg);
		closeButton = findViewById(R.id.closeImage);
		startButton = findViewById(R.id.startButton);
		historyButton = findViewById(R.id.eventHistoryButton);
		wayText = (TextView) findViewById(R.id.eventWayText);
		wayTitleText = (TextView) findViewById(R.id.eventWayTitleText);

		closeButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
	}

	/**
	 * Without extras no request is sent, so the screen keeps its initial layout.
	 */
	private void parseIntent(Intent intent) {
		if (!AppNavigator.hasExtras(intent)) {
			return;
		}
		storeCode = intent.getExtras().getString("store_code");
		eventId = intent.getExtras().getString("event_id");
		tagId = intent.getExtras().getString("tag_id");

		requestEventDetail();
	}

	/**
	 * Identifiers with no value are left out of the request instead of being sent empty, while the
	 * access token is always included.
	 */
	private void requestEventDetail() {
		final RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager
				.getInstance(TappEventRouletteActivity.this)
				.getAccessToken());

		if (StringUtils.hasValue(storeCode))
			params.put("store_code", storeCode);

		if (StringUtils.hasValue(eventId))
			params.put("event_id", eventId);

		if (StringUtils.hasValue(tagId))
			params.put("tag_id", tagId);

		params.put("dummy","dummy");

		sendRequest(TappApi.getEventDetail(), params);
	}

	/**
	 * Sends the same identifiers as requestEventDetail plus the crypto code taken from the loaded
	 * event detail.
	 */
	private void requestCheckWin(String cryptoCode) {
		final RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager
				.getInstance(TappEventRouletteActivity.this)
				.getAccessToken());

		if (StringUtils.hasValue(storeCode))
			params.put("store_code", storeCode);

		if (StringUtils.hasValue(eventId))
			params.put("event_id", eventId);

		if (StringUtils.hasValue(tagId))
			params.put("tag_id", tagId);

		if (StringUtils.hasValue(cryptoCode))
			params.put("crypto_code", cryptoCode);

		sendRequest(TappApi.checkEventWin(), params);
	}

	/**
	 * Results of both requests arrive here; any other model type gets only the base handling.
	 */
	@Override
	public void onSuccess(TappBaseModel result) {
		super.onSuccess(result);

		if (result instanceof TappEventDetailModel) {
			onEventDetailLoaded((TappEventDetailModel) result);
		} else if (result instanceof TappEventCheckWinModel) {
			onCheckWinLoaded((TappEventCheckWinModel) result);
		}

	}

	/**
	 * Stored before spinning because both spinRoulette and the end-of-animation callback read
	 * checkWin.
	 */
	private void onCheckWinLoaded(TappEventCheckWinModel result) {
		checkWin = result;
		spinRoulette();
	}

	/**
	 * Takes one of three outcomes. A roulette flag of "true" builds the play screen. Otherwise a
	 * non-empty can-play message shows an info dialog that finishes the activity. Anything else,
	 * including missing data, finishes the activity at once.
	 */
	private void onEventDetailLoaded(TappEventDetailModel result) {
		eventDetail = result;
		// The intent's tag id and store code are copied onto the model, which is later handed to
		// the result screen.
		eventDetail.setInnerTagId(tagId);
		eventDetail.setInnerStoreCode(storeCode);

		final TappEventDetailData data = (TappEventDetailData) eventDetail.getData();
		// Only the exact string "true" enables play; values such as "TRUE" or "1" fall through to
		// the other branches.
		if (data != null && data.getUserInfo() != null
				&& StringUtils.hasValue(data.getUserInfo().getRouletteFl())
				&& data.getUserInfo().getRouletteFl().equals("true")) {
			// Screen metrics are used only to size the top image to the screen width.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			TappImageFeed rouletteImageFeed = data.getEventInfo()
					.getRouletteImage();
			// Both branches call setContentShown(true) once the bitmap is ready, and return false from
			// the listener.
			if (rouletteImageFeed.hasImageSize()) {
				// The wheel is sized from the feed's own width and height against the
				// event_roulette_image_width dimension; feeds without a size load at the loader's
				// default size.
				Point size = ImageUtils.computeLongSideSize(
						rouletteImageFeed.getWidth(),
						rouletteImageFeed.getHeight(), getResources()
								.getDimensionPixelSize(
										R.dimen.event_roulette_image_width));
				imageLoader.displayImage(rouletteImageFeed.getImageSrc(),
						rouletteImage, size.x, size.y,
						new BitmapReadyListener() {

							@Override
							public boolean onBitmapReady(ImageView view,
									Bitmap bitmap) {
								setContentShown(true);
								return false;
							}
						});
			} else {
				imageLoader.displayImage(rouletteImageFeed.getImageSrc(),
						rouletteImage, new BitmapReadyListener() {

							@Override
							public boolean onBitmapReady(ImageView view,
									Bitmap bitmap) {
								setContentShown(true);
								return false;
							}
						});
			}

			// The top image is scaled against the screen width rather than the wheel dimension.
			TappImageFeed imageFeed = data.getEventInfo().getTopImage();
			if (imageFeed.hasImageSize()) {
				Point size = ImageUtils.computeLongSideSize(
						imageFeed.getWidth(), imageFeed.getHeight(),
						metrics.widthPixels);
				imageLoader.displayImage(imageFeed.getImageSrc(), topImage,
						size.x, size.y);
			} else {
				imageLoader.displayImage(imageFeed.getImageSrc(), topImage);
			}

			// The title and the text are shown or hidden together, and the description is rendered
			// as HTML.
			if (StringUtils.hasValue(data.getEventInfo()
					.getJoinWayDescription())) {
				wayTitleText.setVisibility(View.VISIBLE);
				wayText.setVisibility(View.VISIBLE);
				wayText.setText(Html.fromHtml(data.getEventInfo()
						.getJoinWayDescription()));
			} else {
				wayTitleText.setVisibility(View.GONE);
				wayText.setVisibility(View.GONE);
			}

			if (StringUtils.hasValue(data.getEventInfo().getUserHistoryAct())) {
				historyButton.setVisibility(View.VISIBLE);
				// Replaces the listener set in initViews, so history taps open this URL. The URL
				// is the user-history action followed by the URL-encoded event query.
				historyButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlSchemeHandler.openUrl(
								TappEventRouletteActivity.this,
								data.getEventInfo().getUserHistoryAct()
										+ UrlSchemeHandler
												.urlEncode(UrlSchemeHandler
														.buildEventQuery(
																TappEventRouletteActivity.this,
																storeCode,
																tagId,
																data.getEventInfo()
																		.getEventId())));
					}
				});
			} else {
				historyButton.setVisibility(View.GONE);
			}

		} else if (data != null && data.getUserInfo() != null
				&& StringUtils.hasValue(data.getUserInfo().getCanPlayMent())) {
			Dialog errorDialog = DialogHelper.createOkDialog(this,
					getString(R.string.dialog_type_info), data.getUserInfo()
							.getCanPlayMent(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			// When createOkDialog returns null, no dismiss listener is attached. Otherwise
			// dismissing finishes the activity and resets the helper's duplicate check, with any
			// exception swallowed.
			if (errorDialog != null) {
				errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							finish();
							DialogHelper.resetDuplicateCheck();
						} catch (Exception ignored) {
						}
					}
				});
			}
		} else {
			finish();
		}
	}

	/**
	 * Reads the crypto code from eventDetail, so it relies on the detail response having already
	 * arrived.
	 */
	private void requestSpin() {
		TappEventDetailData data = (TappEventDetailData) eventDetail.getData();
		requestCheckWin(data.getEventInfo().getCryptoCode());
	}

	/**
	 * Does nothing when there is no win result yet or the gift degree is empty.
	 */
	private void spinRoulette() {
		if (checkWin != null) {
			TappEventCheckWinData data = (TappEventCheckWinData) checkWin
					.getData();
			if (StringUtils.hasValue(data.getEventInfo().getGiftDegree())) {
				// five full turns before stopping at the gift's angle
				int degree = Integer
						.parseInt(data.getEventInfo().getGiftDegree()) + 1800;

				if (rotationAnimator == null) {
					// With a single value, ObjectAnimator animates from the view's current
					// rotation to this absolute angle.
					rotationAnimator = ObjectAnimator.ofFloat(rouletteImage,
							"rotation", degree);
				}

				rotationAnimator.setDuration(5000);
				rotationAnimator
						.setInterpolator(new AccelerateDecelerateInterpolator());

				// Sets the new target on the reused animator, since the value passed to ofFloat is
				// only used when the animator is first created.
				rotationAnimator.setFloatValues(degree);
				rotationAnimator.setRepeatCount(0);
				rotationAnimator.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Attaches the win result to the detail model, so the result screen
						// receives both in one object.
						eventDetail.setTag(checkWin);
						// The Handler runs on the thread of the animation callback and waits 200
						// ms before opening the result and finishing; exceptions from either step
						// are swallowed.
						new Handler(new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								try {
									AppNavigator.openEventResult(
											TappEventRouletteActivity.this,
											eventDetail, storeCode, tagId);
									finish();
								} catch (Exception ignored) {
								}
								return false;
							}
						}).sendEmptyMessageDelayed(0, 200L);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				rotationAnimator.start();
			}
		}
	}

	/**
	 * Handles failures of both requests. The warning dialog finishes the activity on OK, and on
	 * dismiss it behaves as in the can-play dialog.
	 */
	@Override
	public void onFailure(Exception error) {
		String msg = ExceptionMessages.getErrorMessage(this, error);
		Dialog errorDialog = DialogHelper.createOkDialog(this,
				getString(R.string.dialog_type_warning), msg, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		if (errorDialog != null) {
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						finish();
						DialogHelper.resetDuplicateCheck();
					} catch (Exception ignored) {
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImage:
			finish();
			break;
		case R.id.startButton:
			// On the first press, the button is disabled and faded to alpha 0 over 500 ms while
			// the win check is requested.
			if (!rouletteStarted) {
				startButton.setEnabled(false);
				rouletteStarted = true;
				ObjectAnimator animator = ObjectAnimator.ofFloat(
						startButton, "alpha", 0.0f);
				animator.setDuration(500);
				animator.start();
				requestSpin();
			} else {
				startButton.setEnabled(false);
				spinRoulette();
			}
			break;
		default:
			;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public PendingIntent createPendingIntent() {
		// Relaunches this activity with FLAG_ACTIVITY_SINGLE_TOP, using request code 0 and no
		// PendingIntent flags.
		return PendingIntent.getActivity(this, 0, new Intent(this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the images the loader cached in memory for this screen.
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

}
