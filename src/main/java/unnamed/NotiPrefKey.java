/*
 * Enum of preference key names used by NotiPrefManager, each constant carrying a string equal to
 * its own name.
 */
package unnamed;

/**
 * Notification 관련 SharedPreference키들이다.
 */
public enum NotiPrefKey {

	TAPP_USER_LOGIN_TYPE ("TAPP_USER_LOGIN_TYPE")
	,TAPP_USER_SNS_ID("TAPP_USER_SNS_ID")
	,TAPP_USER_ACCESS_TOKEN ("TAPP_USER_ACCESS_TOKEN")
	,TAPP_USER_IMAGE ("TAPP_USER_IMAGE")
	,TAPP_USER_FIRSTNAME ("TAPP_USER_FIRSTNAME")
	,TAPP_USER_LASTNAME ("TAPP_USER_LASTNAME")
	,TAPP_USER_EMAIL ("TAPP_USER_EMAIL")
	,TAPP_USER_PASSWORD ("TAPP_USER_PASSWORD")
	,TAPP_USER_BIRTHDAY ("TAPP_USER_BIRTHDAY")
	,TAPP_USER_TEL ("TAPP_USER_TEL")
	,TAPP_USER_GENDER ("TAPP_USER_GENDER")
	,TAPP_USER_JOIN_DATE ("TAPP_USER_JOIN_DATE")
	,TAPP_USER_TERM_OF_USE ("TAPP_USER_TERM_OF_USE")
	,TAPP_USER_PRIVACY ("TAPP_USER_PRIVACY");

	private String key;
	NotiPrefKey(String key){
		this.key = key;
	}

	/**
	 * Returning the key string lets callers pass key.toString() straight to SharedPreferences as
	 * the stored key.
	 */
	@Override
	public String toString(){
		return key;
	}

}
