package com.eltevia.tappplace.model;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;

/**
 * Single-object wrapper around the tag read by NFC; getCount is always 0 and getItem always null.
 */
public class TappNFCTagModel extends TappBaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The tag feed itself is the data, with no wrapper class around it.
	 */
	private TappNFCTagFeed data;

	public TappNFCTagModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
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
