package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of the push service, in the shape of an AIDL interface; it gets the push JSON.
 */
public interface IPushCallback extends IInterface {

	/**
	 * Receives the push JSON as a string. It is a binder call, so it may throw RemoteException.
	 */
	public void onPushReceived(String pushMessage) throws RemoteException;
}
