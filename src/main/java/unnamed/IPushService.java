package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the push service, in the shape of an AIDL interface; screens register a callback
 * while they are bound.
 */
public interface IPushService extends IInterface {

	/**
	 * A callback gets pushes until it is unregistered.
	 */
	public void registerCallback(IPushCallback callback) throws RemoteException;

	/**
	 * Screens call this before unbinding so that they stop receiving pushes.
	 */
	public void unregisterCallback(IPushCallback callback) throws RemoteException;
}
