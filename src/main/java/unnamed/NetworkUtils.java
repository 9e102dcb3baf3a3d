package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 네트워크 상태 정보.
 */
public class NetworkUtils {

	/**
	 * True when any network (Wi-Fi, mobile or other) is connected.
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		// Reading this needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which counts as not connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The first non-loopback address of the device's interfaces, or null when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null. Any non-loopback address counts, including
			// IPv6 and link-local ones, in whatever order the system lists them.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		}
		// A SocketException also ends up here and gives null.
		return null;
	}
}
