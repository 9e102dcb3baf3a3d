package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.acra.ACRA;

/**
 * 앱 공통 유틸.
 */
public class AppUtils {

	/**
	 * Package of the T store app; when it is installed, store links go to the T store.
	 */
	private static final String T_STORE_PACKAGE = "com.skt.skaf.A000Z00040";

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * The given percent of the screen width, in pixels.
	 */
	public static int getWidthPercent(Activity activity, float percent) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: 1080 px wide at 50 percent gives 540. The cast drops any fraction.
		return (int) (metrics.widthPixels * percent / 100);
	}

	/**
	 * Clears the user's account data and token. The app preferences (server URLs, first login,
	 * NFC choices) stay.
	 */
	public static void logout(Context context) {
		NotiPrefManager.getInstance(context).clear();
	}

	/**
	 * Puts the signed-in user's e-mail into crash reports. Does nothing while ACRA is not
	 * initialised.
	 */
	public static void setAcraUserEmail(Context context) {
		String email = NotiPrefManager.getInstance(context).getValue(NotiPrefKey.TAPP_USER_EMAIL);
		try {
			// An empty e-mail is not put into the reports.
			if (StringUtils.hasValue(email)) {
				ACRA.getErrorReporter().putCustomData("USER_EMAIL", email);
			}
		} catch (IllegalStateException e) {
			// ACRA#init was not called
		}
	}

	/**
	 * Opens the app's store page: the T store link when tStore is true, else the Google Play
	 * link; both come from the app settings, with the market URL as fallback.
	 */
	public static void openStoreListing(Context context, boolean tStore) {
		String url = TappPrefManager.getInstance(context).getValue(tStore ? TappPrefKey.TAPP_T_STORE_LINK : TappPrefKey.TAPP_GOOGLE_STORE_LINK);
		// A link that is missing or empty falls back to the market URL.
		if (!StringUtils.hasValue(url)) {
			url = DeviceInfoKeys.placeStoreUrl;
		}
		startActivity(context, Intent.ACTION_VIEW, url);
	}

	/**
	 * Opens the app's store page in the store app that is installed.
	 */
	public static void openStore(Context context) {
		// With the T store app missing, the Google Play link is used.
		openStoreListing(context, isSktAppInstalled(context));
	}

	public static void openInaviStore(Context context) {
		startActivity(context, Intent.ACTION_VIEW, DeviceInfoKeys.inaviStoreUrl);
	}

	/**
	 * A missing app for the action is only logged.
	 */
	private static void startActivity(Context context, String action, String url) {
		try {
			context.startActivity(new Intent(action, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares dotted versions part by part ("1.10" > "1.9"); a missing or non-numeric part counts
	 * as 0. Returns 1 when a is newer, -1 when b is newer, else 0.
	 */
	public static int compareVersions(String a, String b) {
		// split takes a regex, so the dot is escaped; a bare "." would match every character.
		// Example: "1.0" against "1" gives 0, because the missing part counts as 0.
		String[] aParts = a.split("\\.");
		String[] bParts = b.split("\\.");
		for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
			int aPart = i < aParts.length ? parseVersionPart(aParts[i]) : 0;
			int bPart = i < bParts.length ? parseVersionPart(bParts[i]) : 0;
			if (aPart != bPart) {
				return aPart > bPart ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		try {
			// trim lets " 2" parse. A part too big for an int also throws and counts as 0.
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void dialPhone(Context context, String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		startActivity(context, Intent.ACTION_DIAL, "tel:" + phoneNumber);
	}

	/**
	 * True when the Facebook app has the activity the intent names.
	 */
	public static boolean isHandledByFacebook(Context context, Intent intent) {
		// A null result means no installed activity matches the intent.
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public static boolean isSktAppInstalled(Context context) {
		try {
			// NameNotFoundException is the only sign used for the app not being installed.
			context.getPackageManager().getPackageInfo(T_STORE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Removes the push notifications from the status bar.
	 */
	public static void cancelNotification(Activity activity) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
