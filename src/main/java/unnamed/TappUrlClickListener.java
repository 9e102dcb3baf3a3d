/*
 * Opens a stamp's link. The URL scheme handler turns it into an intent, which is started for a
 * result with request code 4402 from the adapter's context; that context must be an Activity. A
 * null intent does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltevia.tappplace.model.feed.TappStampCardItemFeed;

class TappUrlClickListener implements View.OnClickListener {
	private final TappStampCardItemFeed stamp;
	final StampAdapter adapter;

	TappUrlClickListener(StampAdapter adapter, TappStampCardItemFeed stamp) {
		this.adapter = adapter;
		this.stamp = stamp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = UrlSchemeHandler.buildIntent(adapter.getContext(), stamp.getTappUrl());
		if (intent != null) {
			((Activity) adapter.getContext()).startActivityForResult(intent, 4402);
		}
	}
}
