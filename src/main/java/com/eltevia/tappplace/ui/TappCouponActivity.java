/*
 * Shows a store user's coupons as pages of a pager in a dimmed, centred, dialog-styled window, and
 * lets a coupon be used by tapping an NFC tag. On creation the intent extras become a
 * store-user-list request, and its feeds are added to the pager with the focused coupon selected.
 * While tagPending is set, tag intents return through onNewIntent, thanks to the single-top
 * PendingIntent. There the tag is resolved, and a confirmed tag of a coupon type calls useCoupon
 * for the current page. A successful use sets result code 4403 and finishes the activity.
 */
package com.eltevia.tappplace.ui;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListData;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListFeed;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.ui.app.TappBaseActionBarActivity;

import unnamed.AppNavigator;
import unnamed.DialogHelper;
import unnamed.FeedPagerAdapter;
import unnamed.ModelCallback;
import unnamed.NfcSettingView;
import unnamed.NotiPrefManager;
import unnamed.PagerView;
import unnamed.StringUtils;
import unnamed.TagActivityResolver;
import unnamed.TappApi;

public class TappCouponActivity extends TappBaseActionBarActivity {

	private static final String logTag = "TappCouponActivity";

	private ViewGroup popupContainer;
	private PagerView mainPager;
	FeedPagerAdapter pagerAdapter;
	/**
	 * Holds the last list response; useCoupon indexes its feed array by pager position, so it must
	 * be set before any coupon is used.
	 */
	private TappCouponStoreUserListModel storeUserList;
	String storeCode;
	/**
	 * Null until a tag is resolved in onNewIntent; afterwards it is sent as tag_id by
	 * requestCoupon and useCoupon.
	 */
	String tagId;
	private String couponId;
	private String userCouponId;
    private String couponGb;
	/**
	 * Gates tag handling in onNewIntent; it starts false and changes only through setTagPending.
	 */
	private boolean tagPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideTitleBar();

        // 백그라운드가 보이도록 설정
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        // The attributes are read back after the animation is set, so the dim and gravity changes
        // keep that animation when written in one setAttributes call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.dimAmount = 0.5f;
        lp.gravity = Gravity.CENTER;

        getWindow().setAttributes(lp);

		// Tag intents are ignored until a caller enables them with setTagPending(true).
		this.tagPending = false;

		setContentView(R.layout.tapp_coupon_activity);
		setContentShown(true);
		setHomeEnabled(true);

		popupContainer = (ViewGroup) findViewById(R.id.popupContainer);
		mainPager = (PagerView) findViewById(R.id.tapp_main_pager);
		pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager(), mainPager, null);

		requestCoupon(getIntent());
	}

	/**
	 * Without extras no request is sent and the pager stays empty with no progress shown; the
	 * response arrives in onSuccess or onFailure.
	 */
	private void requestCoupon(Intent intent) {

		if (AppNavigator.hasExtras(intent)) {
			storeCode = intent.getExtras().getString("store_code");
			couponId = intent.getExtras().getString("coupon_id");
			userCouponId = intent.getExtras().getString("user_coupon_id");
            couponGb = intent.getExtras().getString("coupon_gb");

			RequestParams params = new RequestParams();
			params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
			params.put("store_code", storeCode);
			params.put("coupon_id", couponId);
			params.put("user_coupon_id", userCouponId);
            params.put("coupon_gb", couponGb);

			// tag_id is sent only when a tag has already filled tagId, so a first load omits it.
			if (StringUtils.hasValue(tagId)) {
				params.put("tag_id", tagId);
			}

			showProgress();
			sendRequest(TappApi.getCouponStoreUserList(), params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        // The container is cleared on every resume, so the NFC prompt is rebuilt rather than
        // stacked again each time the activity returns.
        if(popupContainer.getChildCount() > 0) {
            popupContainer.removeAllViews();
        }

        if(!isNfcEnabled()) {
            NfcSettingView nfcLayout = new NfcSettingView(this);
            nfcLayout.setOpenText(getString(R.string.coupon_popup_nfc_title_open));
            popupContainer.addView(nfcLayout);
        }
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * A null feed array closes the activity, while an empty one leaves the pager empty on page 0.
	 */
	private void showFeeds(TappCouponStoreUserListFeed[] feeds) {
		if (feeds != null) {
			TappCouponStoreUserListData data = (TappCouponStoreUserListData) storeUserList.getData();
			int currentPageIndex = 0;
			for (int i = 0; i < feeds.length; i++) {
				pagerAdapter.addFeed(feeds[i]);

				// For example, with user coupon ids A, B, C and focus id B, currentPageIndex ends
				// at 1; with no match, page 0 is selected.
				if (feeds[i].getUserCouponFeed().getUserCouponId().equals(data.getFocusId())) {
					currentPageIndex = i;
				}
			}
			final int position = currentPageIndex;

			// Selecting the page is posted 100 ms later on the current looper instead of being
			// done inside this loop.
			new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					pagerAdapter.setCurrentPage(position);
					return false;
				}
			}).sendEmptyMessageDelayed(0, 100);
		} else {
			finish();
		}
	}

    @Override
    public void onSuccess(TappBaseModel baseModel) {
        super.onSuccess(baseModel);

        // Kept so useCoupon can later map the selected pager position back to its feed.
        storeUserList = (TappCouponStoreUserListModel)baseModel;
        TappCouponStoreUserListData data = (TappCouponStoreUserListData) baseModel.getData();
        TappCouponStoreUserListFeed[] feeds = data.getFeed();

        showFeeds(feeds);

        hideProgress();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);

        hideProgress();
    }

	@Override
	public PendingIntent createPendingIntent() {
		// 아래 Intent 는 PendingIntent 로 생성되어 Tag 감지시 전달되어 옵니다.
		return PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (this.tagPending) {

			ModelCallback listener = new ModelCallback() {

				@Override
				public void onSuccess(TappBaseModel model) {
					hideProgress();

					TappNFCTagFeed feed = (TappNFCTagFeed) ((TappNFCTagModel) model).getData();
					// These overwrite the values from the launching intent, so later requests
					// carry the tagged store and tag.
					storeCode = feed.getStore().getStoreCode();
					tagId = feed.getTagId();

					// The tag is accepted when its type resolves to this same activity class,
					// compared by simple name, or when the type is "ss_cd" or "cd"; any other type
					// only shows a toast.
					if (TagActivityResolver.getActivityClass(feed.getTagTypeGb()).getSimpleName()
							.equals(getClass().getSimpleName())
							|| feed.getTagTypeGb().equals("ss_cd")
							|| feed.getTagTypeGb().equals("cd")) {
						DialogHelper.createYesNoDialog(TappCouponActivity.this, getString(R.string.dialog_type_warning),
								getString(R.string.coupon_use_alert), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case DialogInterface.BUTTON_NEGATIVE:
											dialog.dismiss();
											TappApi.trackClick(logTag, "coupon NEGATIVE");
											break;
										case DialogInterface.BUTTON_POSITIVE:
											// Only the positive button spends the coupon; the
											// negative one just closes the dialog.
											useCoupon();
											TappApi.trackClick(logTag, "coupon POSITIVE");
											break;
										}
									}
								});
					} else {
						Toast.makeText(TappCouponActivity.this, getString(R.string.tagging_not_coupon_remove_tag),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Exception error) {
					TappCouponActivity.this.onFailure(error);
					hideProgress();
				}
			};

			// Tag Process
			if (this.getNfcTagger().handleIntent(this, intent, listener)) {
				showProgress();
			}
		}
	}

	final void useCoupon() {
		// The pager's current item indexes the response's feed array directly, which matches
		// because showFeeds added the feeds in array order.
		TappCouponStoreUserListFeed feed = ((TappCouponStoreUserListData) storeUserList.getData()).getFeed()[mainPager.getCurrentItem()];

		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
		params.put("store_code", feed.getStoreFeed().getStoreCode());
		params.put("coupon_id", feed.getCouponFeed().getCouponId());
		params.put("user_coupon_id", feed.getUserCouponFeed().getUserCouponId());
		params.put("tag_id", tagId);

		TappApi.execute(TappApi.removeCouponStoreUser(), params, new ModelCallback() {

			@Override
			public void onSuccess(TappBaseModel model) {
				// Result code 4403 is set before finishing, so the caller receives it when this
				// activity closes.
				setResult(4403);

				hideProgress();

				Dialog dialog = DialogHelper.createOkDialog(TappCouponActivity.this,
						getString(R.string.dialog_type_info), getString(R.string.coupon_used_alert),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				if(dialog != null) {
					// Dismissing the dialog any other way also finishes and resets the
					// DialogHelper duplicate check, and exceptions thrown while closing are
					// swallowed.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							try {
								finish();
								DialogHelper.resetDuplicateCheck();
							} catch (Exception e) {
								// 종료 중 발생하는 예외는 무시
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Exception error) {
				TappCouponActivity.this.onFailure(error);
				hideProgress();
			}
		});

		// showProgress comes after the request is handed to execute, and both callbacks hide it.
		showProgress();
	}

	public boolean getTagPending() {
		return tagPending;
	}

	public void setTagPending(boolean enabled) {
		this.tagPending = enabled;
	}

}
