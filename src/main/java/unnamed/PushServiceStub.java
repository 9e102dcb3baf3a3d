package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Binder side of IPushService, as an AIDL stub. It keeps the registered callbacks and hands a push
 * to each of them. The service runs in the app's process, so asInterface returns the local
 * object.
 */
public class PushServiceStub extends Binder implements IPushService {

	private static final String DESCRIPTOR = "unnamed.IPushService";

	/**
	 * RemoteCallbackList drops callbacks whose process dies, and it keeps a binder registered
	 * twice only once.
	 */
	private final RemoteCallbackList<IPushCallback> callbacks = new RemoteCallbackList<IPushCallback>();

	public PushServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a binder that is not a push service of this process.
	 */
	public static IPushService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Only an object in this process is found. A binder from another process has no local
		// interface and gives null.
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IPushService) {
			return (IPushService) local;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public void registerCallback(IPushCallback callback) throws RemoteException {
		callbacks.register(callback);
	}

	@Override
	public void unregisterCallback(IPushCallback callback) throws RemoteException {
		callbacks.unregister(callback);
	}

	/**
	 * Hands the push JSON to every registered callback and returns how many got it.
	 */
	public int sendPush(String pushMessage) {
		int received = 0;
		// beginBroadcast must be paired with finishBroadcast, and broadcasts cannot nest. sendPush
		// must therefore not be called from inside onPushReceived.
		int count = callbacks.beginBroadcast();
		for (int i = 0; i < count; i++) {
			try {
				callbacks.getBroadcastItem(i).onPushReceived(pushMessage);
				// Only callbacks that returned without a RemoteException are counted.
				received++;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
		return received;
	}
}
