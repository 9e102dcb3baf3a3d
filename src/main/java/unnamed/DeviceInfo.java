/*
 * Collects device facts into a Bundle of string values: OS name, OS and app versions, model, and
 * the local IP address when one is found.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	public static Bundle buildDeviceInfo(Context context) {
		String ip = NetworkUtils.getLocalIpAddress();

		Bundle bundle = new Bundle();
		bundle.putString("os", "android");
		bundle.putString("os_version", "" + AppInfo.getOsVersion());
		bundle.putString("app_version", AppInfo.getAppVersion(context));
		bundle.putString("model", Build.MODEL);

		// When no address is found, the ip key is left out rather than stored empty.
		if (StringUtils.hasValue(ip)) {
			bundle.putString("ip", ip);
		}
		return bundle;
	}
	
}
