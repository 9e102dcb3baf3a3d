package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.model.TappAppSettingModel;
import com.eltevia.tappplace.model.TappAppVerInfoModel;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel;
import com.eltevia.tappplace.model.TappEmptyModel;
import com.eltevia.tappplace.model.TappEventCheckWinModel;
import com.eltevia.tappplace.model.TappEventDetailModel;
import com.eltevia.tappplace.model.TappEventGuideModel;
import com.eltevia.tappplace.model.TappEventTaggingNextModel;
import com.eltevia.tappplace.model.TappLoginModel;
import com.eltevia.tappplace.model.TappMakeShortenUrlModel;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.TappNotiWarningModel;
import com.eltevia.tappplace.model.TappNoticeReadCheckModel;
import com.eltevia.tappplace.model.TappPushConfigModel;
import com.eltevia.tappplace.model.TappPushReadCheckModel;
import com.eltevia.tappplace.model.TappSettingDetailModel;
import com.eltevia.tappplace.model.TappSettingListModel;
import com.eltevia.tappplace.model.TappSnsCommentListModel;
import com.eltevia.tappplace.model.TappSnsImageListModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel;
import com.eltevia.tappplace.model.TappStampStoreUserListModel;
import com.eltevia.tappplace.model.TappStoreAllListModel;
import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.model.TappUserDetailModel;
import com.eltevia.tappplace.model.TappWithdrawKeyModel;
import com.eltevia.tappplace.model.feed.TappPushReceiverFeed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * API 사용하기.
 * 
 */
public class TappApi {
	public static final String EVENT_DETAIL = "event.getDetail";
	public static final String EVENT_CHECK_WIN = "event.join.checkWin";
	public static final String EVENT_WIN_INFO = "event.join.winInfo";
	public static final String EVENT_TAGGING_NEXT = "event.tagging.next.v2"; // 응모 체크
	public static final String WITHDRAW_KEY = "auth.user.getWithdrawKey.v2"; // 탈퇴 인증
	public static final String USER_WITHDRAW = "auth.user.withdraw.v2"; // 탈퇴
	public static final String USER_SEND_MAIL = "auth.user.sendMail.v2"; // 메일 발송
	public static final String LOG = "log.v2";
	public static final String SNS_COMMENT_LIST = "store.sns.comment.getList.v2"; // 매장 sns 댓글 리스트
	public static final String SNS_COMMENT_ADD = "store.sns.comment.setAdd.v2"; // 매장 sns 댓글 등록
	public static final String SNS_COMMENT_REMOVE = "store.sns.comment.setRemove.v2"; // 매장 sns 댓글 내리기
	public static final String SNS_IMAGE_LIST = "store.sns.image.getList.v2"; // 매장 sns 이미지 리스트
	public static final String SNS_IMAGE_ADD = "store.sns.image.setAdd.v2"; // 매장 sns 이미지 등록
	public static final String SNS_GOOD_ADD = "store.sns.good.setAdd.v2"; // 매장 sns 좋아요 등록
	public static final String SNS_GOOD_REMOVE = "store.sns.good.setRemove.v2"; // 매장 sns 좋아요 취소
	public static final String APP_SETTING_DETAIL = "app.setting.getDetail"; // 앱 설정 정보 가져오기
	public static final String PUSH_LOG = "push.setLog.v2";
	private static final String LOG_TAG = "Tango";
	
	/**
	 * 기기 번호 저장 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String SET_DEVICE_ID = "auth.user.setDeviceId.v2";
	public static ApiRequest setDeviceIdRequest() {
		// A null model class name makes the success handler parse the body as TappBaseModel
		// instead.
		return new ApiRequest(buildApiUrl(SET_DEVICE_ID), HttpMethod.POST, null);
	}
	
	/**
	 * 기기 번호 삭제 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String REMOVE_DEVICE_ID = "auth.user.removeDeviceId.v2";
	public static ApiRequest removeDeviceIdRequest() {
		return new ApiRequest(buildApiUrl(REMOVE_DEVICE_ID), HttpMethod.POST, null);
	}
	
	
	/**
	 * NFC 태그 정보 받아오는 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String TAG_CHECK = "tag.check.v2";
	public static ApiRequest checkTagRequest() {
		// Every request factory resolves against the current apiBaseUrl at call time, so requests
		// built before setBaseUrls point at the old host; rebuild them after changing it.
		return new ApiRequest(buildApiUrl(TAG_CHECK), HttpMethod.GET, TappNFCTagModel.class.getName());
	}
	
	/**
	 * '기본 스탬프' 매장 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String STAMP_STORE_DEFAULT_LIST = "stamp.store.default.getList.v2";
	public static ApiRequest getStampStoreDefaultList() {
		return new ApiRequest(buildApiUrl(STAMP_STORE_DEFAULT_LIST), HttpMethod.GET, TappStampStoreDefaultListModel.class.getName());
	}
	
	/**
	 * '회원 스탬프' 매장 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String STAMP_STORE_USER_LIST = "stamp.store.user.getList.v2";
	public static ApiRequest getStampStoreUserList() {
		return new ApiRequest(buildApiUrl(STAMP_STORE_USER_LIST), HttpMethod.GET, TappStampStoreUserListModel.class.getName());
	}
	
	/**
	 * '회원 스탬프' 매장 추가 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String STAMP_STORE_USER_ADD = "stamp.store.user.setAdd.v2";
	public static ApiRequest addStampStoreUser() {
		return new ApiRequest(buildApiUrl(STAMP_STORE_USER_ADD), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 *  쿠폰매장 목록
	 * @return API 요청 데이터
	 */
	public static final String COUPON_STORE_USER_LIST = "coupon.store.user.getList.v2";
	public static ApiRequest getCouponStoreUserList() {
		return new ApiRequest(buildApiUrl(COUPON_STORE_USER_LIST), HttpMethod.GET, TappCouponStoreUserListModel.class.getName());
	}
	
	/**
	 *  쿠폰매장 목록에서 삭제
	 * @return API 요청 데이터
	 */
	public static final String COUPON_STORE_USER_REMOVE = "coupon.store.user.setRemove.v2";
	public static ApiRequest removeCouponStoreUser() {
		return new ApiRequest(buildApiUrl(COUPON_STORE_USER_REMOVE), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * 매장 상세정보 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String STORE_DETAIL = "store.getDetail.v2";
	public static ApiRequest getStoreDetail() {
		return new ApiRequest(buildApiUrl(STORE_DETAIL), HttpMethod.GET, TappStoreModel.class.getName());
	}
	
	/**
	 *  URL 단축 
	 * @return API 요청 데이터
	 */
	public static final String MAKE_SHORTEN_URL = "make.shortenurl.v2";
	public static ApiRequest makeShortenUrl() {
		return new ApiRequest(buildApiUrl(MAKE_SHORTEN_URL), HttpMethod.GET, TappMakeShortenUrlModel.class.getName());
	}
	
	/**
	 * 전채 매장 리스트 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String STORE_ALL_LIST = "store.all.getList.v2";
	public static ApiRequest getAllStoreList() {
		return new ApiRequest(buildApiUrl(STORE_ALL_LIST), HttpMethod.GET, TappStoreAllListModel.class.getName());
	}
	
	/**
	 * 앱 버전 정보 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String APP_VER_INFO = "appVer.getInfo.v2";
	public static ApiRequest getAppVersionInfo() {
		return new ApiRequest(buildApiUrl(APP_VER_INFO), HttpMethod.GET, TappAppVerInfoModel.class.getName());
	}
	
	/**
	 * 푸시 리딩 여부 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String PUSH_READ_CHECK = "push.getReadCheck.v2";
	public static ApiRequest getPushReadCheck() {
		return new ApiRequest(buildApiUrl(PUSH_READ_CHECK), HttpMethod.GET, TappPushReadCheckModel.class.getName());
	}
	
	/**
	 * 안내사항 리딩 여부 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String NOTICE_READ_CHECK = "notice.getReadCheck.v2";
	public static ApiRequest getNoticeReadCheck() {
		return new ApiRequest(buildApiUrl(NOTICE_READ_CHECK), HttpMethod.GET, TappNoticeReadCheckModel.class.getName());
	}
	
	/**
	 * 고객센터 정보 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String HELP_LIST = "help.getList.v2";
	public static ApiRequest getHelpList() {
		return new ApiRequest(buildApiUrl(HELP_LIST), HttpMethod.GET, TappSettingListModel.class.getName());
	}
	
	/**
	 * 공지사항 정보 리스트 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String NOTICE_LIST = "notice.getList.v2";
	public static ApiRequest getNoticeList() {
		return new ApiRequest(buildApiUrl(NOTICE_LIST), HttpMethod.GET, TappSettingListModel.class.getName());
	}
	
	/**
	 * 공지사항 정보 상세 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String NOTICE_DETAIL = "notice.getDetail.v2";
	public static ApiRequest getNoticeDetail() {
		return new ApiRequest(buildApiUrl(NOTICE_DETAIL), HttpMethod.GET, TappSettingDetailModel.class.getName());
	}
	
	/**
	 * 푸시 정보 리스트 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String PUSH_LIST = "push.getList.v2";
	public static ApiRequest getPushList() {
		return new ApiRequest(buildApiUrl(PUSH_LIST), HttpMethod.GET, TappSettingListModel.class.getName());
	}
	
	/**
	 * 푸시 설정 정보 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String PUSH_CONFIG_SELECT = "push.selPushConfig.v2";
	public static ApiRequest getPushConfig() {
		return new ApiRequest(buildApiUrl(PUSH_CONFIG_SELECT), HttpMethod.GET, TappPushConfigModel.class.getName());
	}
	
	/**
	 * 푸시 설정 정보 수정 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String PUSH_CONFIG_SET = "push.setPushConfig.v2";
	public static ApiRequest setPushConfig() {
		// This one is a GET even though it changes settings; switching it to POST changes how the
		// params are encoded.
		return new ApiRequest(buildApiUrl(PUSH_CONFIG_SET), HttpMethod.GET, TappEmptyModel.class.getName());
	}
	
	/**
	 * 회원 정보 상세 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String USER_DETAIL = "auth.user.getDetail.v2";
	public static ApiRequest getUserDetail() {
		return new ApiRequest(buildApiUrl(USER_DETAIL), HttpMethod.GET, TappUserDetailModel.class.getName());
	}
	
	/**
	 * 회원 정보 가입 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String USER_JOIN = "auth.user.join.v2";
	public static ApiRequest joinUser() {
		return new ApiRequest(buildApiUrl(USER_JOIN), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * 로그인 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String USER_LOGIN = "auth.user.login.v2";
	public static ApiRequest loginUser() {
		return new ApiRequest(buildApiUrl(USER_LOGIN), HttpMethod.POST, TappLoginModel.class.getName());
	}
	
	/**
	 * 회원 정보 수정 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String USER_MODIFY = "auth.user.setModify.v2";
	public static ApiRequest modifyUser() {
		return new ApiRequest(buildApiUrl(USER_MODIFY), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * 알림 경고 정보 조회 API 요청 데이터 
	 * @return API 요청 데이터
	 */
	public static final String NOTIFICATION_WARNING = "notification.getWarning.v2";
	public static ApiRequest getNotificationWarning() {
		return new ApiRequest(buildApiUrl(NOTIFICATION_WARNING), HttpMethod.GET, TappNotiWarningModel.class.getName());
	}
	
	/**
	 * 이벤트 목록 가져오기 API 
	 * @return API 요청 데이터
	 */
	public static final String EVENT_GUIDE_LIST = "event.guide.getList";
	public static ApiRequest getEventGuideList() {
		return new ApiRequest(buildApiUrl(EVENT_GUIDE_LIST), HttpMethod.GET, TappEventGuideModel.class.getName());
	}
	
	/**
	 * 이벤트 가져오기 API
	 * @return API 요청 데이터
	 */
	public static ApiRequest getEventDetail() {
		return new ApiRequest(buildApiUrl(EVENT_DETAIL), HttpMethod.GET, TappEventDetailModel.class.getName());
	}

	/**
	 * 당첨자인지 확인 API
	 * @return API 요청 데이터
	 */
	public static ApiRequest checkEventWin() {
		return new ApiRequest(buildApiUrl(EVENT_CHECK_WIN), HttpMethod.GET, TappEventCheckWinModel.class.getName());
	}
	
	/**
	 * 당첨자인 경우 수령자 정보 확인
	 * @return API 요청 데이터
	 */
	public static ApiRequest getEventWinInfo() {
		// The response is mapped to TappEmptyModel, so any data fields in it are dropped by the
		// ignore-unknown-properties setting.
		return new ApiRequest(buildApiUrl(EVENT_WIN_INFO), HttpMethod.GET, TappEmptyModel.class.getName());
	}
	
	/**
	 * 응모 체크 API
	 * @return API 요청 데이터
	 */
	public static ApiRequest getEventTaggingNext() {
		return new ApiRequest(buildApiUrl(EVENT_TAGGING_NEXT), HttpMethod.GET, TappEventTaggingNextModel.class.getName());
	}
	
	/**
	 * 회원탈퇴 key 받아오기
	 * @return API 요청 데이터
	 */
	public static ApiRequest getWithdrawKey() {
		return new ApiRequest(buildApiUrl(WITHDRAW_KEY), HttpMethod.POST, TappWithdrawKeyModel.class.getName());
	}

	/**
	 * 회원탈퇴 
	 * @return API 요청 데이터
	 */
	public static ApiRequest withdrawUser() {
		return new ApiRequest(buildApiUrl(USER_WITHDRAW), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * 회원 메일 발송
	 * 
	 * @return API 요청 데이터
	 */
	public static ApiRequest sendUserMail() {
		// Sent as GET, so the params travel in the query string.
		return new ApiRequest(buildApiUrl(USER_SEND_MAIL), HttpMethod.GET, TappEmptyModel.class.getName());
	}

	/**
	 * sns 댓글 리스트 조회
	 * 
	 * @return API 요청 데이터
	 */
	public static ApiRequest getSnsCommentList() {
		return new ApiRequest(buildApiUrl(SNS_COMMENT_LIST), HttpMethod.GET, TappSnsCommentListModel.class.getName());
	}
	
	/**
	 * sns 댓글 내리기.
	 * @return API 요청 데이터
	 */
	public static ApiRequest removeSnsComment() {
		return new ApiRequest(buildApiUrl(SNS_COMMENT_REMOVE), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * sns 이미지 리스트 조회
	 * @return API 요청 데이터
	 */
	public static ApiRequest getSnsImageList() {
		return new ApiRequest(buildApiUrl(SNS_IMAGE_LIST), HttpMethod.GET, TappSnsImageListModel.class.getName());
	}
	
	/**
	 * sns 댓글 등록
	 * @return API 요청 데이터
	 */
	public static ApiRequest addSnsComment() {
		return new ApiRequest(buildApiUrl(SNS_COMMENT_ADD), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * sns 이미지 등록
	 * @return API 요청 데이터
	 */
	public static ApiRequest addSnsImage() {
		return new ApiRequest(buildApiUrl(SNS_IMAGE_ADD), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * sns 좋아요 등록
	 * @return API 요청 데이터
	 */
	public static ApiRequest addSnsGood() {
		return new ApiRequest(buildApiUrl(SNS_GOOD_ADD), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * sns 좋아요 취소
	 * @return API 요청 데이터
	 */
	public static ApiRequest removeSnsGood() {
		return new ApiRequest(buildApiUrl(SNS_GOOD_REMOVE), HttpMethod.POST, TappEmptyModel.class.getName());
	}
	
	/**
	 * 앱 설정 정보 가져오기
	 * @return API 요청 데이터
	 */
	public static ApiRequest getAppSettingDetail() {
		return new ApiRequest(buildApiUrl(APP_SETTING_DETAIL), HttpMethod.GET, TappAppSettingModel.class.getName());
	}
	
	/**
	 * http client
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * json 변환 관련하여 사용
	 */
	private static ObjectMapper mapper = new ObjectMapper();
	/**
	 * api server url
	 */
	private static String apiBaseUrl = "https://api.service.example/";
	/**
	 * image server url
	 */
	private static String imageBaseUrl = "http://img.service.example/";
	
	// asynchronously http get
	public static void getAsync(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}
	
    // asynchronously http post
    public static void postAsync(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
	
	/**
	 * baseUrl path를 붙여서 완전한 URL을 만들어 줍니다.
	 * @param path
	 * @return
	 */
	public static String buildApiUrl(String path) {
		return apiBaseUrl + path;
	}
	
	/**
	 * image url path를 붙여서 완전한 URL을 만들어 줍니다.
	 * @param path
	 * @return
	 */
	public static String buildImageUrl(String path) {
		return imageBaseUrl + path;
	}

	
	/**
	 * 요청한다.
	 * @param apiRequest 요청할 아이템
	 * @param params api 요청 파라미터
	 * @param callback 콜백
	 */
	public static void execute(ApiRequest apiRequest, RequestParams params, ModelCallback callback) {
		// Starts the retry counter at zero, giving up to four attempts in total.
		executeWithRetry(apiRequest, params, callback, 0);
	}
	
	/**
	 * 요청한다.
	 * @param apiRequest 요청할 아이템
	 * @param params api 요청 파라미터
	 * @param callback 콜백
	 * @param retryCount 재시도 횟수
	 */
	public static void executeWithRetry(final ApiRequest apiRequest, final RequestParams params,
			final ModelCallback callback, final int retryCount) {
		
		// json mapping시 model에 없는 property는 무시한다. 
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// The handler captures the same request, params and callback so a retry can resend them
		// unchanged.
		AsyncHttpResponseHandler responseHandler = createResponseHandler(apiRequest, params, callback, retryCount);

		// Only GET and POST are dispatched; any other method would send nothing and never call the
		// callback.
		if (apiRequest.method == HttpMethod.GET) {
			client.get(apiRequest.url, params, responseHandler);
		} else if (apiRequest.method == HttpMethod.POST) {
			client.post(apiRequest.url, params, responseHandler);
		}
	}
	
	/**
	 * url 단축하기.
	 * @param url
	 * @param callback
	 */
	public static void shortenUrl(String url, final StringCallback callback) {
		RequestParams params = new RequestParams();
		params.put("real_url", url);
		
		execute(TappApi.makeShortenUrl(), params, new ModelCallback() {

			@Override
			public void onSuccess(TappBaseModel baseModel) {
				// Casts getData() to the shorten-url payload; if data is absent this throws inside
				// the handler, and that NullPointerException is caught there and passed to
				// onFailure.
				String shortenUrl = ((TappMakeShortenUrlModel.TappMakeShortenUrlData) baseModel.getData()).getShortenUrl();
				
				if (StringUtils.hasValue(shortenUrl) && shortenUrl.startsWith("http") == false) {
					shortenUrl = "http://" + shortenUrl;
				}
				
				if (callback != null) {
					callback.onSuccess(shortenUrl);
				}
			}

			@Override
			public void onFailure(Exception exception) {
				if (callback != null) {
					callback.onFailure(exception);
				}
			}
		});
	}
	
	/**
	 * json string을 model에 mapping.
	 * @param clazz model class
	 * @param json json 데이터
	 * @return
	 * @throws JsonParseException 
	 * @throws JsonMappingException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseModel(Class<T> clazz, String json)
			throws JsonParseException, JsonMappingException, IOException {
		return mapper.readValue(json, clazz);
	}
	
	/**
	 * json string을 model에 mapping.
	 * @param clazzName model class
	 * @param json json 데이터
	 * @return
	 * @throws JsonParseException 
	 * @throws JsonMappingException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public static Object parseModelByClassName(String clazzName, String json)
			throws JsonParseException, JsonMappingException, IOException, ClassNotFoundException {
		// A null class name yields null, which the success handler would dereference; that
		// NullPointerException becomes onFailure.
		if (clazzName == null) {
			return null;
		}
		// The class is looked up by name at runtime, so renaming or stripping a model class breaks
		// parsing with ClassNotFoundException, which is reported to onFailure.
		return mapper.readValue(json, Class.forName(clazzName));
	}

	/**
	 * AsyncHttpResponseHandler를 생성 한다.
	 * @param apiRequest 요청할 아이템
	 * @param params api 요청 파라미터
	 * @param callback 콜백
	 * @param retryCount 재시도 횟수
	 * @return
	 */
	private static AsyncHttpResponseHandler createResponseHandler(
			final ApiRequest apiRequest, final RequestParams params, final ModelCallback callback,
			final int retryCount) {
		return new AsyncHttpResponseHandler() {
			// handle error
			@Override
			protected void handleFailureMessage(Throwable error, String responseBody) {
				// '재시도' 가 필요한 경우
				if (error != null
						&& (error instanceof ConnectException || error instanceof SocketTimeoutException)
						&& retryCount < 3) {
					// Retries only connection and timeout errors, and only while retryCount is
					// below 3, so a request makes at most four attempts. The sleep blocks the
					// thread running this handler for 500 ms before resending.
					SystemClock.sleep(500);
					Log.i(LOG_TAG, "retry " + retryCount);
					// The returned handler re-enters executeWithRetry with the count raised by
					// one; the callback sees only the final outcome.
					executeWithRetry(apiRequest, params, callback, retryCount + 1);
					return;
				}
				
				if (callback != null) {
					// Casts the Throwable to Exception, so an Error delivered here would throw
					// ClassCastException instead of reaching the callback.
					callback.onFailure(error == null ? null : (Exception)error);
				}
			}
			
			// handle success
			@Override
			protected void handleSuccessMessage(int statusCode, String content) {
				// With a null callback, as in sendPushReceiverLog, the response body is neither
				// parsed nor checked.
				if (callback != null) {
					try {
						TappBaseModel baseModel;
						
						if (StringUtils.hasValue(apiRequest.modelClassName)) {
							baseModel = (TappBaseModel) parseModelByClassName(apiRequest.modelClassName, content);
						} else {
							baseModel = parseModel(TappBaseModel.class, content);
						}
						
						// A response counts as a failure only when result.result equals "failure";
						// a missing result object or field is treated as success.
						if (baseModel.getResult() != null && baseModel.getResult().getResult() != null && baseModel.getResult().getResult().equals("failure")) {
							callback.onFailure(new ServiceException(baseModel.getResult().getCode(), baseModel.getResult().getMessage()));
						} else {
							callback.onSuccess(baseModel);
						}
					} catch (JsonParseException e) {
						callback.onFailure(e);
					} catch (JsonMappingException e) {
						callback.onFailure(e);
					} catch (IOException e) {
						callback.onFailure(e);
					} catch (ClassNotFoundException e) {
						callback.onFailure(e);
					} catch (NullPointerException e) {
						callback.onFailure(e);
					}
				}
			}
		};
	}

	/**
	 * GA 이벤트 추적하기.
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public static void trackEvent(String category, String action, String label, Long value) {
		try {
			// Analytics errors are swallowed so tracking can never break the caller.
			EasyTracker easyTracker = EasyTracker.getTracker();
			easyTracker.sendEvent(category, action, label, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GA 클릭 추적하기. (클릭 항목을 의미있는 텍스트로 변경해서 저장하기 위해서 별도로 생성함.)
	 * @param category
	 * @param label
	 */
	public static void trackClick(String category, String label) {
		try {
			EasyTracker easyTracker = EasyTracker.getTracker();
			// Click events always use the action "click" and the value 0.
			easyTracker.sendEvent(category, "click", label, 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * api의 base url정보를 설정함.
	 * @param apiUrl API base url
	 * @param imageUrl image base url
	 */
	public static void setBaseUrls(String apiUrl, String imageUrl) {
		// Both URLs are replaced together, and no null check is done, so a null argument leads to
		// URLs starting with "null".
		TappApi.apiBaseUrl = apiUrl;
		TappApi.imageBaseUrl = imageUrl;
	}

	/**
	 * 외부에서 http request 호출하기 위한 통로를 제공함. 
	 * @return
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}
	
	public static void sendPushReceiverLog(Context context, TappPushReceiverFeed feed) {
		RequestParams params = new RequestParams();
		params.put("action_gb", feed.getActionGb());
		// A missing push log payload sends empty strings for both history ids rather than omitting
		// them.
		params.put("user_push_send_history_id", feed.getPushLogData() == null ? "" : feed.getPushLogData().getUserPushSendHistoryId());
		params.put("push_histroy_id", feed.getPushLogData() == null ? "" : feed.getPushLogData().getPushHistoryId());
		params.put("access_token", NotiPrefManager.getInstance(context).getAccessToken());
		params.put("device_id", DeviceIdUtils.getDeviceUuid(context));
		params.put("registration_ids", TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_REGISTRATION_IDS));
		params.put("os", "android");
		params.put("os_ver", AppInfo.getOsVersion() + "");
		params.put("application_ver", AppInfo.getAppVersion(context));
		
		// Fire-and-forget: with no callback, the result and any failure after retries are ignored.
		TappApi.execute(new ApiRequest(TappApi.buildApiUrl(TappApi.PUSH_LOG), HttpMethod.POST, TappEmptyModel.class.getName()), params, null);
	}
}
