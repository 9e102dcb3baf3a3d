package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappEventGuideFeed;

/**
 * Event guide pages shown at start, with the id of the newest event; getCount is 0 and getItem is
 * null.
 */
public class TappEventGuideModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappEventGuideModel.class.getSimpleName();

	private TappEventGuideData data;

	public TappEventGuideModel() {
		super();
	}

	/**
	 * Null when "data" is absent. Callers cast the result to TappEventGuideData.
	 */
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

	/**
	 * Holds the "event" guide pages and "last_event_id"; the two are read independently.
	 */
	public static class TappEventGuideData extends TappBaseFeed {
		private TappEventGuideFeed[] event;
		private String lastEventId;

		/**
		 * Can return null when "event" is absent.
		 */
		@JsonProperty("event")
		public TappEventGuideFeed[] getEvent() {
			return event;
		}

		public void setEvent(TappEventGuideFeed[] event) {
			this.event = event;
		}

		/**
		 * Compared with the event id the user chose never to see again.
		 */
		@JsonProperty("last_event_id")
		public String getLastEventId() {
			return lastEventId;
		}

		public void setLastEventId(String lastEventId) {
			this.lastEventId = lastEventId;
		}
	}
}
