/*
 * A Handler callback that drops the adapter's last card and redraws the list; returning false lets
 * the Handler run its own handleMessage as well.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RemoveLastCardCallback implements Handler.Callback {
	final StampAdapter adapter;

	RemoveLastCardCallback(StampAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean handleMessage(Message msg) {
		adapter.cards = adapter.removeLastCard(adapter.cards);
		adapter.notifyDataSetChanged();
		return false;
	}
}
