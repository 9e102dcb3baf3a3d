package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 단말 식별자.
 */
public class DeviceIdUtils {

	private static final String PREF_NAME = "tapp_device";

	private static final String KEY_DEVICE_UUID = "device_uuid";

	/**
	 * A random UUID made on first use and kept in its own preference file, so it stays the same
	 * for this install even when the app's other preferences are cleared on logout.
	 */
	public static synchronized String getDeviceUuid(Context context) {
		// The method is synchronized so that two first calls cannot each make and store a
		// different id.
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes before it returns, so the id is stored before any caller uses it.
			prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}
}
