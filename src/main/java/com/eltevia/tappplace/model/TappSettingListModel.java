/*
 * Wraps a list of setting entries. getCount and getItem read the array held by
 * TappSettingListData, and the TappBaseListFeed overrides let generic list code read, replace and
 * allocate that array without knowing its element type.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.model.feed.TappSettingListFeed;

public class TappSettingListModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappSettingListModel.class.getSimpleName();

	private TappSettingListData data;

	public TappSettingListModel() {
		super();
	}

	/**
	 * data must already be set. A missing items array counts as zero, because getItems substitutes
	 * an empty array.
	 */
	@Override
	public int getCount() {
		return data.getItems().length;
	}

	@Override
	public TappBaseFeed getItem(int position) {
		return data.getItems()[position];
	}

	@Override
	public TappSettingListData getData() {
		return data;
	}

	public static class TappSettingListData extends TappBaseListFeed {
		private TappSettingListFeed[] items;

		@JsonProperty("items")
		public TappSettingListFeed[] getItems() {
			return items == null ? new TappSettingListFeed[0] : items;
		}

		public void setItems(TappSettingListFeed[] items) {
			this.items = items;
		}

		/**
		 * Returns the raw field, so this can be null where getItems would give an empty array.
		 */
		@Override
		public TappBaseFeed[] getBaseFeeds() {
			return items;
		}

		/**
		 * The cast succeeds only for arrays created as TappSettingListFeed[], such as those from
		 * makeFeeds. A plain TappBaseFeed[] throws ClassCastException.
		 */
		@Override
		public void setBaseFeeds(TappBaseFeed[] feeds) {
			setItems((TappSettingListFeed[]) feeds);
		}

		@Override
		public TappBaseFeed[] makeFeeds(int count) {
			return new TappSettingListFeed[count];
		}
	}
}
