/*
 * Wraps one setting entry as a TappSettingListFeed, the element type that TappSettingListModel
 * holds in its list. getData returns it as TappBaseFeed, and the count and item methods report
 * nothing.
 */
package com.eltevia.tappplace.model;

import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappSettingListFeed;

public class TappSettingDetailModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappSettingDetailModel.class.getSimpleName();

	private TappSettingListFeed data;

	public TappSettingDetailModel() {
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
