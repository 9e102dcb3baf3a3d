/*
 * Process-wide store for the signed-in user's profile and session values in the private preference
 * file TAPP_NOTI_PREF. getInstance must run first: it creates the single instance, opens the file
 * and its editor, and reads the device ANDROID_ID that serves as the AES key for the password
 * entry. getValue and setValue read and write strings by NotiPrefKey, and only the password goes
 * through AesHexCipher. remove and clear commit synchronously and return the commit result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class NotiPrefManager {
	private static final String TAG = NotiPrefManager.class.getSimpleName();

	private static final String PREF_NAME = "TAPP_NOTI_PREF";

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Set once, on the first getInstance, and used for both encryption and decryption, so a stored
	 * password only decrypts with the same id.
	 */
	private static String androidId=null;

	private static NotiPrefManager instance;

	private NotiPrefManager() {

	}

	private void initPrefs(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// One editor is reused for every write, and each write commits at once rather than being
		// batched.
		editor = prefs.edit();
	}

	public boolean isLoggedOut() {
		// A missing access token, not a stored flag, is what counts as logged out.
		return getValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN) == null;
	}

	public static NotiPrefManager getInstance(Context context) {
		// Only the first Context is used; later calls return the existing instance and ignore
		// their argument.
		if (instance == null) {
			instance = new NotiPrefManager();
			instance.initPrefs(context);
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return instance;
	}

	public String getValue(NotiPrefKey key) {

		if (key == NotiPrefKey.TAPP_USER_PASSWORD) {
			String pass = prefs.getString(key.toString(), null);
			try {
				// If decryption throws, the string read from preferences is returned unchanged,
				// which is null when nothing is stored.
				pass = AesHexCipher.decryptAes(androidId, pass);
			} catch (Exception e) {

			}
			return pass;
		} else
			return prefs.getString(key.toString(), null);
	}

	public String getAccessToken() {
		return getValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN);
	}

	/**
	 * 지정된 key에 따라 값을 지운다.
	 * @return
	 */
	public boolean remove(NotiPrefKey key){
		boolean result= false;
		// Each case removes exactly the key it matches, so the result is the commit outcome for
		// that one key, false only when the commit fails.
		switch (key){
			case TAPP_USER_LOGIN_TYPE:
				editor.remove(NotiPrefKey.TAPP_USER_LOGIN_TYPE.toString());
				result = editor.commit();

				break;
			case TAPP_USER_SNS_ID:
				editor.remove(NotiPrefKey.TAPP_USER_SNS_ID.toString());
				result = editor.commit();

				break;
			case TAPP_USER_ACCESS_TOKEN:
				editor.remove(NotiPrefKey.TAPP_USER_ACCESS_TOKEN.toString());
				result = editor.commit();

				break;
			case TAPP_USER_IMAGE:
				editor.remove(NotiPrefKey.TAPP_USER_IMAGE.toString());
				result = editor.commit();

				break;
			case TAPP_USER_FIRSTNAME:
				editor.remove(NotiPrefKey.TAPP_USER_FIRSTNAME.toString());
				result = editor.commit();

				break;
			case TAPP_USER_LASTNAME:
				editor.remove(NotiPrefKey.TAPP_USER_LASTNAME.toString());
				result = editor.commit();

				break;

			case TAPP_USER_EMAIL:
				editor.remove(NotiPrefKey.TAPP_USER_EMAIL.toString());
				result = editor.commit();

				break;

			case TAPP_USER_PASSWORD:
				editor.remove(NotiPrefKey.TAPP_USER_PASSWORD.toString());
				result = editor.commit();

				break;
			case TAPP_USER_BIRTHDAY:
				editor.remove(NotiPrefKey.TAPP_USER_BIRTHDAY.toString());
				result = editor.commit();

				break;
			case TAPP_USER_TEL:
				editor.remove(NotiPrefKey.TAPP_USER_TEL.toString());
				result = editor.commit();

				break;
			case TAPP_USER_GENDER:
				editor.remove(NotiPrefKey.TAPP_USER_GENDER.toString());
				result = editor.commit();

				break;
			case TAPP_USER_JOIN_DATE:
				editor.remove(NotiPrefKey.TAPP_USER_JOIN_DATE.toString());
				result = editor.commit();

				break;
			case TAPP_USER_TERM_OF_USE:
				editor.remove(NotiPrefKey.TAPP_USER_TERM_OF_USE.toString());
				result = editor.commit();

				break;

			case TAPP_USER_PRIVACY:
				editor.remove(NotiPrefKey.TAPP_USER_PRIVACY.toString());
				result = editor.commit();

				break;
		}

		return result;
	}

	/**
	 * 지정된 key에 따라 값을 저장한다.
	 * (비밀번호는 암호화하여 저장한다).
	 * @param val
	 * @return
	 */
	public boolean setValue(NotiPrefKey key, String val) {
		if (key == NotiPrefKey.TAPP_USER_PASSWORD) {
			try {
				val = AesHexCipher.encryptAes(androidId, val);
			} catch (Exception e) {

			}
		}
		editor.putString(key.toString(), val);
		return editor.commit();
	}

	public boolean clear() {
		// Removes every key in this file at once, including the access token, so isLoggedOut
		// reports true afterwards.
		editor.clear();
		return editor.commit();
	}
}
