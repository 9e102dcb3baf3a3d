package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappEventWinInfoFeed;

/**
 * Result of one roulette play: the gift drawn (gift_id "0" for none) and where the wheel stops;
 * getCount is 0 and getItem is null.
 */
public class TappEventCheckWinModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappEventCheckWinModel.class.getSimpleName();

	private TappEventCheckWinData data;

	public TappEventCheckWinModel() {
		super();
	}

	/**
	 * Null when "data" is absent. Callers cast the result to TappEventCheckWinData.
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

	public static class TappEventCheckWinData extends TappBaseFeed {
		private TappEventWinInfoFeed eventInfo;

		/**
		 * Can return null when "event_info" is absent. A gift_id of "0" inside it means nothing
		 * was won, not a missing value.
		 */
		@JsonProperty("event_info")
		public TappEventWinInfoFeed getEventInfo() {
			return eventInfo;
		}

		public void setEventInfo(TappEventWinInfoFeed eventInfo) {
			this.eventInfo = eventInfo;
		}
	}
}
