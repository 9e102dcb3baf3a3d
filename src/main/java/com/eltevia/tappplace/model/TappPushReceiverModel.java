/*
 * Wraps one push payload as a TappPushReceiverFeed returned by getData. It is not a list, so
 * getCount is zero and getItem returns null for every position.
 */
package com.eltevia.tappplace.model;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappPushReceiverFeed;

public class TappPushReceiverModel extends TappBaseModel {
	private static final long serialVersionUID = 1L;

	private TappPushReceiverFeed data;

	public TappPushReceiverModel() {
		super();
	}

	@Override
	public TappPushReceiverFeed getData() {
		return data;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public TappBaseFeed getItem(int position) {
		return null;
	}
}
