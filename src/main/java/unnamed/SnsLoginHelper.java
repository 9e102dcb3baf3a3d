/*
 * Handles the results that SNS login screens return and keeps the user's account data. One shared
 * instance, created on the first call with the first context given, holds an SnsAuthManager used
 * as key-value storage for tokens and profile fields. parseFacebookResult stores a Facebook
 * profile and turns it into a user-info Bundle, which saveUserInfo can then copy into
 * NotiPrefManager. handleSnsLoginResult stores results for each SNS type and reports whether
 * anything was saved.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

/**
 * Sns 로그인 절차를 관리한다.
 * 
 */
public class SnsLoginHelper {

	private static final String TAG = SnsLoginHelper.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call; later calls return the same object and ignore their
	 * context argument.
	 */
	private static SnsLoginHelper instance;
	private Context context;
	private SnsAuthManager storage;
	
	public static SnsLoginHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SnsLoginHelper(context);
		}
		return instance;
	}
	
	/**
	 * Storage is bound once here, so every later operation writes through this same
	 * SnsAuthManager.
	 */
	private SnsLoginHelper(Context context) {
		this.context = context;
		this.storage = SnsAuthManager.getInstance(context);
	}
	
	/**
	 * 회원정보를 저장한다.
	 * @param userInfo
	 * @return 항상 true
	 */
	public boolean saveUserInfo(Bundle userInfo) {
		
		// Missing keys read as null and are passed to setValue as null; the Bundle itself must not
		// be null.
		String firstname  = userInfo.getString("first_name");
		String lastname   = userInfo.getString("last_name");
		String email      = userInfo.getString("email");
		String password   = userInfo.getString("password");
		String birthYmd   = userInfo.getString("birth_ymd");
		String genderCode = userInfo.getString("gender_gb");
		String snsGb      = userInfo.getString("sns_gb");
		String snsId      = userInfo.getString("sns_id");
		String termsFl    = userInfo.getString("terms_fl");

		NotiPrefManager prefManager = NotiPrefManager.getInstance(context);
		prefManager.setValue(NotiPrefKey.TAPP_USER_LOGIN_TYPE, snsGb);
		prefManager.setValue(NotiPrefKey.TAPP_USER_SNS_ID, snsId);
		prefManager.setValue(NotiPrefKey.TAPP_USER_FIRSTNAME, firstname);
		prefManager.setValue(NotiPrefKey.TAPP_USER_LASTNAME, lastname);
		prefManager.setValue(NotiPrefKey.TAPP_USER_EMAIL, email);
		prefManager.setValue(NotiPrefKey.TAPP_USER_PASSWORD, password);
		prefManager.setValue(NotiPrefKey.TAPP_USER_BIRTHDAY, birthYmd);
		prefManager.setValue(NotiPrefKey.TAPP_USER_GENDER, genderCode);
		// The single terms_fl value is written to both the terms-of-use key and the privacy key,
		// so one Y flag marks both as accepted.
		prefManager.setValue(NotiPrefKey.TAPP_USER_TERM_OF_USE, termsFl);
		prefManager.setValue(NotiPrefKey.TAPP_USER_PRIVACY, termsFl);
		
		return true;
	}
	
	/**
	 * Returns null unless resultCode is RESULT_OK, and data must be non-null in that case. An
	 * error_code extra yields a Bundle holding only the error fields that are present; otherwise
	 * the result is a user-info Bundle with the keys saveUserInfo reads.
	 */
	public Bundle parseFacebookResult(int requestCode, int resultCode, Intent data) {
		Bundle userInfo = null;

		if (resultCode == Activity.RESULT_OK) {
			String error_code = data.getStringExtra("error_code");
			if (error_code != null) {
				String error_description = data.getStringExtra("error_description");
				String error_url = data.getStringExtra("error_url");

				userInfo = new Bundle();
				if (error_code != null) {
					userInfo.putString("error_code", error_code);	
				}
				if (error_description != null) {
					userInfo.putString("error_description", error_description);	
				}
				if (error_url != null) {
					userInfo.putString("error_url", error_url);	
				}
			} else {
				String access_token = data.getStringExtra("access_token");
				String expires_in = data.getStringExtra("expires_in");

				String userId = data.getStringExtra("RESULT_USER_ID");
				String firstName = data.getStringExtra("RESULT_USER_FIRSTNAME");
				String lastName = data.getStringExtra("RESULT_USER_LASTNAME");
				String name = data.getStringExtra("RESULT_USER_NAME");
				String email = data.getStringExtra("RESULT_USER_EMIAL");
				String gender = data.getStringExtra("RESULT_USER_GENDER");
				String birthDay = data.getStringExtra("RESULT_USER_BIRTHDAY");
				String userImg = data.getStringExtra("RESULT_USER_PHOTO");

				// The raw photo bytes are not put into preferences; they travel only in the
				// returned Bundle under profile_image, and only when present.
				byte[] profileImage = data.getByteArrayExtra("RESULT_USER_PHOTO_DATA");

				Date now = new Date();

				storage.putPreference(SnsLoginKey.FACEBOOK_ACCESS_TOKEN, access_token);
				storage.putPreference(SnsLoginKey.FACEBOOK_ACCESS_EXPIRES, expires_in);
				storage.putPreference(SnsLoginKey.FACEBOOK_ID, userId);
				storage.putPreference(SnsLoginKey.FACEBOOK_FIRSTNAME, firstName);
				storage.putPreference(SnsLoginKey.FACEBOOK_LASTNAME, lastName);
				storage.putPreference(SnsLoginKey.FACEBOOK_NAME, name);
				storage.putPreference(SnsLoginKey.FACEBOOK_EMAIL, email);
				storage.putPreference(SnsLoginKey.FACEBOOK_GENDER, gender);
				storage.putPreference(SnsLoginKey.FACEBOOK_BIRTHDAY, birthDay);
				storage.putPreference(SnsLoginKey.FACEBOOK_USER_IMG, userImg);
				// The login time is stored as Date.toString text in the device's default time
				// zone, not as a number.
				storage.putPreference(SnsLoginKey.FACEBOOK_LOGIN_DATE, now.toString());

				// Birthday and gender are converted by StringUtils into the values saveUserInfo
				// later stores as birth_ymd and gender_gb.
				String birthYmd = StringUtils.rotateTokens(birthDay);
				String genderCode = StringUtils.toGenderCode(gender);

				userInfo = new Bundle();
				userInfo.putString("first_name", firstName);
				userInfo.putString("last_name", lastName);
				userInfo.putString("email", email);
				// Password is null for SNS sign-in and terms_fl is fixed to Y; sns_gb "fb" becomes
				// the login type that saveUserInfo records.
				userInfo.putString("password", null);
				userInfo.putString("birth_ymd", birthYmd);
				userInfo.putString("gender_gb", genderCode);
				userInfo.putString("sns_gb", "fb");
				userInfo.putString("sns_id", userId);
				userInfo.putString("terms_fl", "Y");
				
				if (profileImage != null) {
					userInfo.putByteArray("profile_image", profileImage);
				}
			}
		}
		return userInfo;
	}
	
	/**
	 * Dispatches on requestCode compared with SnsType ordinals, so each login must be started with
	 * its type's ordinal as the request code. Returns true only when a token or profile was
	 * stored; ME2DAY, TWITTER, unknown codes and any non-OK result all return false.
	 */
	public boolean handleSnsLoginResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == SnsType.FOURSQUARE.ordinal()) {
			if (resultCode == Activity.RESULT_OK) {
				String access_token = data.getStringExtra("ACCESS_TOKEN");
				// A null ACCESS_TOKEN is the failure case: the error extras are read, but nothing
				// is stored.
				if (access_token != null) {
					String name = data.getStringExtra("USER_NAME");
					String userImg = data.getStringExtra("USER_PHOTO");
					
					Date now = new Date();

					storage.putPreference(SnsLoginKey.FOURSQUARE_ACCESS_TOKEN, access_token);
					storage.putPreference(SnsLoginKey.FOURSQUARE_LOGIN_DATE, now.toString());
					storage.putPreference(SnsLoginKey.FOURSQUARE_USERNAME, name);
					storage.putPreference(SnsLoginKey.FOURSQAURE_USER_IMG, userImg);

					return true;
				} else {
					data.getIntExtra("error_code", -1);
					data.getStringExtra("error_description");
					data.getStringExtra("error_url");
					
					return false;
				}				
			}
		} else if (requestCode == SnsType.ME2DAY.ordinal()) {
		
		} else if (requestCode == SnsType.TWITTER.ordinal()) {
			
		} else if (requestCode == SnsType.FACEBOOK.ordinal()) {
			if (resultCode == Activity.RESULT_OK) {
				String error_code = data.getStringExtra("error_code");
				if (error_code != null) {
					data.getStringExtra("error_description");
					data.getStringExtra("error_url");

					return false;
				} else {
					// Writes the same Facebook preference keys as parseFacebookResult, but builds
					// no Bundle and does not read the photo bytes.
					String access_token = data.getStringExtra("access_token");
					String expires_in = data.getStringExtra("expires_in");

					String userId = data.getStringExtra("RESULT_USER_ID");
					String firstName = data.getStringExtra("RESULT_USER_FIRSTNAME");
					String lastName = data.getStringExtra("RESULT_USER_LASTNAME");
					String name = data.getStringExtra("RESULT_USER_NAME");
					String email = data.getStringExtra("RESULT_USER_EMIAL");
					String gender = data.getStringExtra("RESULT_USER_GENDER");
					String birthDay = data.getStringExtra("RESULT_USER_BIRTHDAY");
					String userImg = data.getStringExtra("RESULT_USER_PHOTO");

					Date now = new Date();

					storage.putPreference(SnsLoginKey.FACEBOOK_ACCESS_TOKEN, access_token);
					storage.putPreference(SnsLoginKey.FACEBOOK_ACCESS_EXPIRES, expires_in);
					storage.putPreference(SnsLoginKey.FACEBOOK_ID, userId);
					storage.putPreference(SnsLoginKey.FACEBOOK_FIRSTNAME, firstName);
					storage.putPreference(SnsLoginKey.FACEBOOK_LASTNAME, lastName);
					storage.putPreference(SnsLoginKey.FACEBOOK_NAME, name);
					storage.putPreference(SnsLoginKey.FACEBOOK_EMAIL, email);
					storage.putPreference(SnsLoginKey.FACEBOOK_GENDER, gender);
					storage.putPreference(SnsLoginKey.FACEBOOK_BIRTHDAY, birthDay);
					storage.putPreference(SnsLoginKey.FACEBOOK_USER_IMG, userImg);
					storage.putPreference(SnsLoginKey.FACEBOOK_LOGIN_DATE, now.toString());

					return true;
				}				
			}
		}
		return false;
	}
}
