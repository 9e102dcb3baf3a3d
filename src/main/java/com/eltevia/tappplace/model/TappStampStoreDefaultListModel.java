/*
 * Holds a store's default stamp data: the store itself, its default stamp card and an array of
 * stamp events, all inside one TappStampStoreDefaultListData. The model is not treated as a list,
 * so generic item access finds nothing, and callers cast getData to reach these parts.
 */
package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappStampCardFeed;
import com.eltevia.tappplace.model.feed.TappStampEventFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;

public class TappStampStoreDefaultListModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappStampStoreDefaultListModel.class.getSimpleName();

	private TappStampStoreDefaultListData data;

	public TappStampStoreDefaultListModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		return data;
	}

	/**
	 * Zero even when events exist, since they are reached through getEvent rather than getItem.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public TappBaseFeed getItem(int index) {
		return null;
	}

	public static class TappStampStoreDefaultListData extends TappBaseFeed {
		private TappStoreFeed store;
		private TappStampCardFeed stampCard;
		private TappStampEventFeed[] event;

		@JsonProperty("store")
		public TappStoreFeed getStore() {
			return store;
		}

		public void setStore(TappStoreFeed store) {
			this.store = store;
		}

		/**
		 * The JSON key "default" fills the stamp card field.
		 */
		@JsonProperty("default")
		public TappStampCardFeed getStampCard() {
			return stampCard;
		}

		public void setStampCard(TappStampCardFeed stampCard) {
			this.stampCard = stampCard;
		}

		/**
		 * Unlike the list getters elsewhere, this returns null when no "event" key was parsed, so
		 * callers must check for it.
		 */
		@JsonProperty("event")
		public TappStampEventFeed[] getEvent() {
			return event;
		}

		public void setEvent(TappStampEventFeed[] event) {
			this.event = event;
		}
	}
}
