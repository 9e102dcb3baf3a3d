package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IPushCallback, as an AIDL stub; subclasses implement onPushReceived.
 */
public abstract class PushCallbackStub extends Binder implements IPushCallback {

	private static final String DESCRIPTOR = "unnamed.IPushCallback";

	public PushCallbackStub() {
		// This lets queryLocalInterface on this binder return this object for the descriptor.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
