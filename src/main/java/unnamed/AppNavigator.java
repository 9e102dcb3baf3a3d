package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventDetailModel;
import com.eltevia.tappplace.model.TappEventGuideModel;
import com.eltevia.tappplace.model.TappPushReceiverModel;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappPushReceiverFeed;
import com.eltevia.tappplace.ui.TappCouponActivity;
import com.eltevia.tappplace.ui.TappEventGuideActivity;
import com.eltevia.tappplace.ui.TappEventResultActivity;
import com.eltevia.tappplace.ui.TappEventRouletteActivity;
import com.eltevia.tappplace.ui.TappEventTagStarterActivity;
import com.eltevia.tappplace.ui.TappHelpListActivity;
import com.eltevia.tappplace.ui.TappJoinActivity;
import com.eltevia.tappplace.ui.TappLoginActivity;
import com.eltevia.tappplace.ui.TappMapActivity;
import com.eltevia.tappplace.ui.TappMyInfoActivity;
import com.eltevia.tappplace.ui.TappNoticeListActivity;
import com.eltevia.tappplace.ui.TappPhotoViewerActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappPushConfigActivity;
import com.eltevia.tappplace.ui.TappPushListActivity;
import com.eltevia.tappplace.ui.TappSearchActivity;
import com.eltevia.tappplace.ui.TappSettingActivity;
import com.eltevia.tappplace.ui.TappSettingDetailActivity;
import com.eltevia.tappplace.ui.TappSnsCommentListActivity;
import com.eltevia.tappplace.ui.TappSnsCommentWriteActivity;
import com.eltevia.tappplace.ui.TappSnsPhotoListActivity;
import com.eltevia.tappplace.ui.TappSnsPhotoViewerActivity;
import com.eltevia.tappplace.ui.TappSplashActivity;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;
import com.eltevia.tappplace.ui.TappTagInfoActivity;
import com.eltevia.tappplace.ui.TappTutorialActivity;
import com.eltevia.tappplace.ui.TappWebViewActivity;

/**
 * Static helpers that build and start an intent for each screen. Most methods call startActivity
 * on a plain Context, and Android requires FLAG_ACTIVITY_NEW_TASK when that context is not an
 * Activity; only handlePushIntent sets that flag here. Every screen opened for result in this
 * class uses request code 4402, so onActivityResult cannot tell them apart by code alone.
 */
public class AppNavigator {

	/**
	 * Intent가 유효한지 확인한다.
	 * @param intent
	 * @return true - 유효한 데이터, false - 유효하지 않은 데이터
	 */
	public static boolean hasExtras(Intent intent) {
		// An intent whose extras bundle is null counts as invalid, even if it carries an action or
		// data. Callers below replace such an intent with a new empty one, so its action, data and
		// flags are lost.
		return (intent != null && intent.getExtras() != null);
	}
	
	/**
	 * 플레이스 시작 스플래쉬 화면을 오픈한다.
	 * @param context
	 * @param intent
	 */
	public static void startSplashActivity(Context context, Intent intent) {
		// The caller's intent is reused only when it has extras, so those extras reach the splash
		// screen; setClass then retargets it.
		if (!hasExtras(intent)) {
			intent = new Intent();
		}

		intent.setClass(context, TappSplashActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 플레이스 메인 화면을 오픈한다.
	 * @param context
	 * @param intent
	 */
	public static void startPlaceActivity(Context context, Intent intent) {
		// Same pattern as startSplashActivity: extras are forwarded, and an intent without them is
		// replaced.
		if (!hasExtras(intent)) {
			intent = new Intent();
		}

		intent.setClass(context, TappPlaceActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 스플래쉬 이외 이상 런칭 (Noti 클릭)에 의한 것인지 확인한다. <br>
	 * intent의 상태 데이터 기록에 의존하므로 상태 데이터가 없는 경우 NotiClick 처리 됨
	 * @param intent
	 * @return true  - 스플레쉬 화면 이외의 런칭 (Noti 클릭)<br>
	 *         false - 스플레쉬 화면에서의 런칭<br>
	 */
	public static boolean isNormalLaunch(Intent intent) {
		// Without extras the launch counts as normal, so a missing flag is never read as a splash
		// launch.
		if (!hasExtras(intent)) {
			return true;
		}

		// Only an explicit true under data_splash_launch marks a splash launch; an absent or false
		// value both give a normal launch.
		boolean isSplashLaunch = intent.getExtras().getBoolean("data_splash_launch", false);
		
		return (!isSplashLaunch);
	}
	
	/**
	 * 푸시 데이터를 처리한다. 
	 * @param activity
	 * @param intent
	 * @return 푸쉬 처리 완료 여부
	 */
	public static boolean handlePushIntent(Activity activity, Intent intent) {
		
		// Returns false with no side effects for any intent that is not a push: no extras, no
		// TappPushReceiverModel under data_tapp_base_model, or no tappUrl.
		if (!hasExtras(intent)) {
			return false;
		}
		
		Object tappBaseModelObject = intent.getExtras().getSerializable("data_tapp_base_model");
		// Other screens put different models under this same key, so the type check guards the
		// cast below.
		if (tappBaseModelObject == null || !(tappBaseModelObject instanceof TappPushReceiverModel)) {
			return false;
		}
		
		TappPushReceiverModel pushReceiverModel = (TappPushReceiverModel)
				intent.getExtras().getSerializable("data_tapp_base_model");

		TappPushReceiverFeed pushFeed = null;
		 
		if (pushReceiverModel == null) {
			return false;
		} else {
			pushFeed = pushReceiverModel.getData();
		}

		if (!StringUtils.hasValue(pushFeed.getTappUrl())) {
			return false;
		}
		
		// 1. Place 오픈
		Intent placeIntent = new Intent(activity, TappPlaceActivity.class);
		// Started first, so whatever the URL opens is launched after it, on top of it.
		placeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(placeIntent);
		
		// 2. 푸쉬 URL 실행
		UrlSchemeHandler.openUrl(activity, pushFeed.getTappUrl());

		// 3. 알림 처리 및 데이터 클리어
		AppUtils.cancelNotification(activity);
		// Clearing the intent makes a later getIntent() return null, so calling this again returns
		// false instead of replaying the same push.
		activity.setIntent(null);			

		return true;
	}
	
	/**
	 * NFC Android settings 화면 오픈
	 * @param context
	 */
	public static void openNfcSettings(Context context) {
		// Some devices have no activity for ACTION_NFC_SETTINGS. startActivity then throws
		// ActivityNotFoundException and wireless settings open instead. An exception from that
		// second start is not caught here.
		try {
			Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
			context.startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 튜토리얼 화면 오픈
	 * @param context
	 */
	public static void startTutorial(Context context) {
		
		// The back button is disabled by default and no extras are forwarded.
		startTutorialWithBackPolicy(context, false, null);
	}
	/**
	 * 튜토리얼 화면 오픈
	 * @param context
	 * @param backPressedEnable - 백버튼 입력 허용 여부
	 * @param intent
	 */
	public static void startTutorialWithBackPolicy(Context context, boolean backPressedEnable, Intent intent) {
		if (!hasExtras(intent)) {
			intent = new Intent();
		}
		
		intent.setClass(context, TappTutorialActivity.class);
		// Written after the caller's extras, so it overrides any data_back_pressed_enable already
		// in the intent.
		intent.putExtra("data_back_pressed_enable", backPressedEnable);
		context.startActivity(intent);
	}
	
	/**
	 * 스템프 화면 오픈
	 * @param context
	 * @param storeCode
	 */
	public static void openStamp(Context context, String storeCode) {
		Intent intent = new Intent();
		intent.setClass(context, TappStampActivity.class);
		intent.putExtra("store_code", storeCode);
		context.startActivity(intent);
	}

	/**
	 * 스토어 화면 오픈
	 * @param context
	 * @param storeCode
	 */
	public static void openStore(Context context, String storeCode) {
		Intent intent = new Intent();
		intent.setClass(context, TappStoreActivity.class);
		intent.putExtra("store_code", storeCode);
		context.startActivity(intent);
	}

	/**
	 * Opens the coupon screen with all four values as string extras; a null argument is stored as
	 * a null extra.
	 */
	public static void openCoupon(Context context, String storeCode, String couponId, String userCouponId, String couponGb) {
		Intent intent = new Intent();
		intent.setClass(context, TappCouponActivity.class);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("coupon_id", couponId);
		intent.putExtra("user_coupon_id", userCouponId);
		intent.putExtra("coupon_gb", couponGb);
		context.startActivity(intent);
	}
	
	/**
	 * 이용약관 화면 오픈
	 * @param context
	 */
	public static void openEula(Context context) {
		Intent intent = new Intent(context, TappWebViewActivity.class);
		// The web view screen picks its content from the action string; no URL extra is set for
		// this action.
		intent.setAction("ACTION_WEB_EULA");
		context.startActivity(intent);
	}
	
	/**
	 * 개인정보 보호 화면 오픈
	 * @param context
	 */
	public static void openPrivacy(Context context) {
		Intent intent = new Intent(context, TappWebViewActivity.class);
		intent.setAction("ACTION_WEB_PRIVACY");
		context.startActivity(intent);
	}
	
	/**
	 * 비밀번호를 잊으셨나요? 화면 오픈
	 * @param context
	 */
	public static void openForgotPassword(Context context) {
		Intent intent = new Intent(context, TappWebViewActivity.class);
		intent.setAction("ACTION_WEB_VIEW");
		// ACTION_WEB_VIEW is the only action here that passes a title and URL as extras.
		intent.putExtra("EXTRA_WEBVIEW_TITLE", "비밀번호를 잊으셨나요?");
		intent.putExtra("EXTRA_WEBVIEW_URL", "http://www.mobileservice.example/html/user/forgot_password.html");
		context.startActivity(intent);
	}
	
	/**
	 * 검색 화면 오픈
	 * @param context
	 */
	public static void openSearch(Context context) {
		Intent intent = new Intent(context, TappSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 태그 정보 화면 오픈
	 * @param context
	 */
	public static void openTagInfo(Context context) {
		Intent intent = new Intent(context, TappTagInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 설정 화면 오픈
	 * @param context
	 */
	public static void openSettings(Context context) {
		Intent intent = new Intent(context, TappSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 도움말 목록 화면 오픈
	 * @param context
	 */
	public static void openHelpList(Context context) {
		Intent intent = new Intent(context, TappHelpListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 공지사항 목록 화면 오픈
	 * @param activity
	 */
	public static void openNoticeList(Activity activity) {
		Intent intent = new Intent(activity, TappNoticeListActivity.class);
		// Shares request code 4402 with every other for-result screen in this class.
		activity.startActivityForResult(intent, 4402);
	}
	
	/**
	 * 설정 상세 화면 오픈
	 * @param context
	 */
	public static void openSettingDetail(Context context, String title, String message) {
		Intent intent = new Intent(context, TappSettingDetailActivity.class);
		intent.putExtra("data_title", title);
		intent.putExtra("data_message", message);
		context.startActivity(intent);
	}

	/**
	 * 공지사항 상세 화면 오픈
	 * @param activity
	 */
	public static void openNoticeDetail(Activity activity, String id) {
		// Reuses the setting detail screen; it gets notice_id and an action-bar title instead of
		// the data_title and data_message that openSettingDetail sends.
		Intent intent = new Intent(activity, TappSettingDetailActivity.class);
		intent.putExtra("data_actionbar_title", activity.getString(R.string.setting_list_noti));
		intent.putExtra("notice_id", id);
		activity.startActivityForResult(intent, 4402);
	}
	
	/**
	 * 푸쉬 목록 화면 오픈
	 * @param activity
	 */
	public static void openPushList(Activity activity) {
		Intent intent = new Intent(activity, TappPushListActivity.class);
		activity.startActivityForResult(intent, 4402);
	}

	/**
	 * 푸쉬 설정 화면 오픈
	 * @param context
	 */
	public static void openPushConfig(Context context) {
		Intent intent = new Intent(context, TappPushConfigActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 로그인 화면 오픈
	 * @param context
	 * @param email
	 */
	public static void openLogin(Context context, String email) {
		Intent intent = new Intent(context, TappLoginActivity.class);
		intent.putExtra("email", email);
		context.startActivity(intent);
	}
	
	/**
	 * 내정보 화면 오픈
	 * @param context
	 */
	public static void openMyInfo(Context context) {
		Intent intent = new Intent(context, TappMyInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 내정보 화면 오픈
	 * @param context
	 * @param intent
	 */
	public static void openMyInfo(Context context, Intent intent) {
		if (!hasExtras(intent)) {
			intent = new Intent();
		}

		intent.setClass(context, TappMyInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 페이스북 로그인 후 내정보 화면 오픈
	 * @param activity
	 */
	public static void openAfterFacebookLogin(Activity activity) {
		// Same as openMyInfo(Context) with no extras; nothing from the login is forwarded in the
		// intent.
		openMyInfo(activity);
	}

	/**
	 * 회원가입 화면 오픈
	 * @param context
	 */
	public static void openJoin(Context context) {
		Intent intent = new Intent(context, TappJoinActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 이벤트 룰렛 화면 오픈
	 * @param context
	 */
	public static void openEventRoulette(Context context, String eventId, String storeCode, String tagId) {
		Intent intent = new Intent(context, TappEventRouletteActivity.class);
		intent.putExtra("event_id", eventId);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("tag_id", tagId);
		context.startActivity(intent);
	}

	/**
	 * 이벤트 가이드 화면 오픈
	 * @param context
	 */
	public static void openEventGuide(Context context, TappEventGuideModel tappEventGuideModel) {
		Intent intent = new Intent(context, TappEventGuideActivity.class);
		intent.putExtra("data_event_guide_model", tappEventGuideModel);
		context.startActivity(intent);
	}
	
	/**
	 * 이벤트 결과 화면 오픈
	 * @param context
	 * @param tappEventDetailModel
	 */
	public static void openEventResult(Context context, TappEventDetailModel tappEventDetailModel, String storeCode, String tagId) {
		Intent intent = new Intent(context, TappEventResultActivity.class);
		// Stored under the same key that handlePushIntent reads; only a TappPushReceiverModel
		// found there is treated as a push.
		intent.putExtra("data_tapp_base_model", tappEventDetailModel);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("tag_id", tagId);
		context.startActivity(intent);
	}
	
	/**
	 * 이벤트 태그 스타터 화면 오픈
	 * @param context
	 */
	public static void openEventTagStarter(Context context, TappBaseModel tappBaseModel, String message) {
		Intent intent = new Intent(context, TappEventTagStarterActivity.class);
		intent.putExtra("data_tapp_base_model", tappBaseModel);
		intent.putExtra("data_message", message);
		context.startActivity(intent);
	}
	
	/**
	 * 지도 화면을 오픈한다.
	 * @param context
	 * @param latitude
	 * @param longitude
	 * @param storeName
	 * @param storeCode
	 */
	public static void openMap(Context context, String latitude, String longitude, String storeName, String storeCode) {
		Intent intent = new Intent(context, TappMapActivity.class);
		intent.putExtra("latitude"  , latitude);
		intent.putExtra("longitude" , longitude);
		intent.putExtra("store_name", storeName);
		intent.putExtra("store_code", storeCode);
		context.startActivity(intent);
	}
	
	/**
	 * SNS 코멘트 작성 화면을 오픈한다.
	 * @param activity
	 * @param storeCode
	 * @param storeName
	 */
	public static void openSnsCommentWrite(Activity activity, String storeCode, String storeName) {
		Intent intent = new Intent(activity, TappSnsCommentWriteActivity.class);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("store_name", storeName);
		activity.startActivityForResult(intent, 4402);		
	}

	/**
	 * 카메라 앱을 오픈한다.
	 * @param activity
	 */
	public static void openCamera(Activity activity, int requestCode, Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the camera app writes the full image to uri, and the caller reads it
		// there once the result for requestCode arrives. The uri must be writable by the camera
		// app.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 이미지 갤러리 (picker)를 오픈한다.
	 * @param activity
	 */
	public static void openGalleryPicker(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 사진 뷰어 화면을 오픈한다.
	 * @param context
	 * @param itemPerPage
	 * @param storeCode
	 * @param storeName
	 */
	public static void openSnsPhotoViewer(Context context, String itemPerPage, String storeCode, String storeName) {
		Intent intent = new Intent(context, TappSnsPhotoViewerActivity.class);
		// REORDER_TO_FRONT brings an existing instance forward instead of stacking a second one.
		// That instance gets the new extras through onNewIntent, not getIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// itemPerPage travels as a string, not a number.
		intent.putExtra("item_per_page", itemPerPage);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("store_name", storeName);
		context.startActivity(intent);
	}
	
	/**
	 * 사진 목록 화면을 오픈한다.
	 * @param activity
	 * @param storeCode
	 * @param storeName
	 */
	public static void openSnsPhotoList(Activity activity, String storeCode, String storeName) {
		Intent intent = new Intent(activity, TappSnsPhotoListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("store_name", storeName);
		activity.startActivityForResult(intent, 4402);
	}
	
	/**
	 * 코멘트 목록 화면을 오픈한다.
	 * @param activity
	 * @param storeCode
	 * @param storeName
	 */
	public static void openSnsCommentList(Activity activity, String storeCode, String storeName) {
		Intent intent = new Intent(activity, TappSnsCommentListActivity.class);
		intent.putExtra("store_code", storeCode);
		intent.putExtra("store_name", storeName);
		activity.startActivityForResult(intent, 4402);
	}
	
	/**
	 * 이미지 뷰어 화면 오픈
	 * @param activity
	 * @param tappImageFeed
	 * @param actionbarTitle
	 */
	public static void openPhotoViewer(Activity activity, TappImageFeed tappImageFeed, String actionbarTitle) {
		// Delegates with a null message, which is stored as a null data_message extra.
		openPhotoViewerWithMessage(activity, tappImageFeed, actionbarTitle, null);
	}
	
	/**
	 * 이미지 뷰어 화면 오픈
	 * @param activity
	 * @param tappImageFeed
	 * @param actionbarTitle
	 * @param message
	 */
	public static void openPhotoViewerWithMessage(Activity activity, TappImageFeed tappImageFeed, String actionbarTitle, String message) {
		Intent intent = new Intent(activity, TappPhotoViewerActivity.class);
		intent.putExtra("data_tapp_base_model", tappImageFeed);
		intent.putExtra("data_title", actionbarTitle);
		intent.putExtra("data_message", message);
		activity.startActivityForResult(intent, 4402);
	}
}
