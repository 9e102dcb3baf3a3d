package unnamed;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

/**
 * 앱 및 단말 버전 정보.
 */
public class AppInfo {

	/**
	 * The manifest's versionName without a leading "v."; callers add "v." where the server wants
	 * it. Gives an empty string when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		if (version == null) {
			return "";
		}
		return version.startsWith("v.") ? version.substring(2) : version;
	}

	/**
	 * API level of the running Android.
	 */
	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}
}
