/*
 * When tapped, resets the adapter's cards to its default feeds, redraws the list and hides the
 * old-card message box if one was passed in.
 */
package unnamed;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	final StampAdapter adapter;
	private final View oldCardMessageBox;

	CloseButtonListener(StampAdapter adapter, View oldCardMessageBox) {
		this.adapter = adapter;
		this.oldCardMessageBox = oldCardMessageBox;
	}

	@Override
	public void onClick(View view) {
		adapter.cards = adapter.getDefaultFeeds();
		adapter.notifyDataSetChanged();

		if (oldCardMessageBox != null)
			oldCardMessageBox.setVisibility(View.GONE);
	}
}
