/*
 * Holds the string keys, status words, a paging default and base addresses that request and
 * response code share, all as public static final constants, plus one instance field. Every
 * constant is a compile-time constant, so javac copies its value into each class that reads it. A
 * changed value here reaches those classes only after they are recompiled. The instance field is
 * set once in the constructor and is the only per-object state; none of the constants depend on
 * it.
 */
package unnamed;

/**
 * API 개발 관련 상수.
 * 
 */
public class ApiConstants {

	public static final String noticeId = "notice_id";

	public static final String couponFlag = "coupon_flag";
	
	public static final String newsFlag = "news_flag";
	
	public static final String noticeFlag = "notice_flag";
	
	public static final String email = "email";
	
	public static final String password = "password";
	
	public static final String termsFlag = "terms_fl";
	
	public static final String userName = "user_name";
	
	public static final String birthYmd = "birth_ymd";
	
	public static final String genderGb = "gender_gb";
	
	/**
	 * Same text as DeviceInfoKeys.deviceId, so either constant yields the same key.
	 */
	public static final String deviceId = "device_id";
	
	public static final String eventId = "event_id";
	
	public static final String cryptoCode = "crypto_code";
	
	public static final String winInfo = "win_info";
	
	public static final String userInfo = "user_info";
	
	public static final String firstName = "first_name";
	
	public static final String lastName = "last_name";
	
	public static final String snsGb = "sns_gb";
	
	public static final String snsId = "sns_id";
	
	public static final String profileImage = "profile_image";
	
	public static final String storeName = "store_name";
	
	public static final String channelGb = "channel_gb";
	
	public static final String withdrawKey = "withdraw_key";
	
	public static final String ord = "ord";
	
	public static final String logType = "log_type";

	public static final String osVer = "os_ver";

	/**
	 * The base addresses in this class end with a slash, so appending a relative path gives a full
	 * address without adding a separator.
	 */
	public static final String apiBaseUrl = "https://api.service.example/";

	public static final String appVer = "app_ver";

	public static final String commentId = "comment_id";

	public static final String nickId = "nick_id";

	public static final String comment = "comment";

	public static final String imageFile = "image_file";

	public static final String imageWidth = "image_width";

	public static final String imageHeight = "image_height";

	public static final String all = "all";

	public static final String storeId = "store_id";

	public static final String actionGb = "action_gb";

	public static final String userPushSendHistoryId = "user_push_send_history_id";

	/**
	 * Same text as DeviceInfoKeys.registrationIds, so the two constants are interchangeable as
	 * keys.
	 */
	public static final String registrationIds = "registration_ids";

	/**
	 * Push 키.
	 */
	public static final String pushHistoryId = "push_histroy_id";


	/**
	 * 이미지 Base Url.
	 */
	public static final String imageBaseUrl = "http://img.service.example/";

	public static final String serverUrl = "http://203.0.113.214/"; // URL

	/**
	 * Same host as serverUrl with port 9000 added; backupServerUrl and backupServerUrlPort9000
	 * below follow the same pairing.
	 */
	public static final String serverUrlPort9000 = "http://203.0.113.214:9000/";

	public static final String backupServerUrl = "http://203.0.113.210/"; // URL

	public static final String backupServerUrlPort9000 = "http://203.0.113.210:9000/";


	/**
	 * Final and set only by the constructor, so it cannot be replaced after construction; no
	 * static constant reads it.
	 */
	final Host host;

	public ApiConstants(Host host) {
		this.host = host;
	}

	/**
	 * 기본 페이지 크기.
	 */
	public static final String defaultPageSize = "20";
	
	/**
	 * Compared as text, a String.equals match is case-sensitive, so "Success" would not equal
	 * statusSuccess or statusFailure.
	 */
	public static final String statusSuccess = "success";
	
	public static final String statusFailure = "failure";
	
	public static final String storeCode = "store_code";
	
	public static final String storeCouponId = "store_coupon_id";
	
	public static final String userCouponId = "user_coupon_id";
	
	/**
	 * Same text as IntentKeys.tappUrl.
	 */
	public static final String tappUrl = "tapp_url";
	
	public static final String tagId = "tag_id";
	
	public static final String accessToken = "access_token";
	
	public static final String count = "count"; // count

	public static final String couponId = "coupon_id";

	public static final String couponGb = "coupon_gb";

	public static final String latitude = "latitude";

	public static final String longitude = "longitude";

	public static final String realUrl = "real_url"; // 실제

														// 페이지
														// 주소

	public static final String typeGb = "type_gb";

	/**
	 * startIndex and itemPerPage are only key names; the values under them come from callers.
	 * defaultPageSize is the text "20", not an int, so code that needs a number must parse it with
	 * Integer.parseInt.
	 */
	public static final String startIndex = "start_index";

	public static final String itemPerPage = "item_per_page";
	
	public static final String searchKey = "search_key";
	
	public static final String applicationVer = "application_ver";
	

}
