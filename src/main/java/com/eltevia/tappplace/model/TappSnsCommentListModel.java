/*
 * Wraps a list of SNS comments taken from the "items" array. Count and item lookups go through
 * getItems, which never yields null, while the TappBaseListFeed overrides give generic list code
 * raw access to the same array.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;

public class TappSnsCommentListModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappSnsCommentListModel.class.getSimpleName();

	private TappSnsCommentListData data;

	public TappSnsCommentListModel() {
		super();
	}

	/**
	 * data must be set before this is called. For three parsed comments it returns 3, and with no
	 * "items" key it returns 0.
	 */
	@Override
	public int getCount() {
		return data.getItems().length;
	}

	/**
	 * Valid positions run from 0 to getCount() minus 1; any other position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public TappBaseFeed getItem(int position) {
		return data.getItems()[position];
	}

	@Override
	public TappBaseFeed getData() {
		return data;
	}

	public static class TappSnsCommentListData extends TappBaseListFeed {
		private TappSnsCommentListFeed[] items;

		@JsonProperty("items")
		public TappSnsCommentListFeed[] getItems() {
			return items == null ? new TappSnsCommentListFeed[0] : items;
		}

		public void setItems(TappSnsCommentListFeed[] items) {
			this.items = items;
		}

		/**
		 * Unlike getItems, this hands back the stored array itself, which can be null.
		 */
		@Override
		public TappBaseFeed[] getBaseFeeds() {
			return items;
		}

		/**
		 * Only arrays whose runtime type is TappSnsCommentListFeed[] pass this cast, which is why
		 * makeFeeds allocates that type.
		 */
		@Override
		public void setBaseFeeds(TappBaseFeed[] feeds) {
			setItems((TappSnsCommentListFeed[]) feeds);
		}

		@Override
		public TappBaseFeed[] makeFeeds(int count) {
			return new TappSnsCommentListFeed[count];
		}
	}
}
