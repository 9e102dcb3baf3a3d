package unnamed;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Start-up work done once the splash has a token, before the main screen opens.
 */
public class AppInitializer {

	/**
	 * Registers this device with the user on the server (device id and the stored push
	 * registration ids). Fire-and-forget: the reply is not read.
	 */
	public static void initialize(Context context) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(context).getAccessToken());
		params.put("device_id", DeviceIdUtils.getDeviceUuid(context));
		// The ids are sent as stored, in one preference value.
		params.put("registration_ids", TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_REGISTRATION_IDS));
		params.put("os", "android");

		// With a null callback no one learns the outcome, failure included.
		TappApi.execute(TappApi.setDeviceIdRequest(), params, null);
	}
}
