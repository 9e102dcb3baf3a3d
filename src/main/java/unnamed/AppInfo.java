package unnamed;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

/**
 * 앱 및 단말 버전 정보.
 */
public class AppInfo {

	/**
	 * The manifest's versionName; callers add "v." where the server wants it. Gives an empty
	 * string when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// The package is this app's own, so the catch is not expected to run.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * API level of the running Android.
	 */
	public static int getOsVersion() {
		// The API level number, not the release name.
		return Build.VERSION.SDK_INT;
	}
}
