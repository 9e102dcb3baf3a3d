package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

/**
 * What a tagged event leads to next; getCount is 0 and getItem is null.
 */
public class TappEventTaggingNextModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappEventTaggingNextModel.class.getSimpleName();

	private TappEventTaggingNextData data;

	public TappEventTaggingNextModel() {
		super();
	}

	@Override
	public TappBaseFeed getData() {
		// Null when "data" is absent. Callers cast the result to TappEventTaggingNextData.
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
	 * act_type is "rol" for the roulette or "svy" for a survey page at act_url; a tapp_url, when
	 * given, is opened as well.
	 */
	public static class TappEventTaggingNextData extends TappBaseFeed {
		private String actType;
		private String tappUrl;
		private String eventId;
		private String title;
		private String actUrl;

		/**
		 * Compared as plain text. Only "rol" and "svy" are named as known values.
		 */
		@JsonProperty("act_type")
		public String getActType() {
			return actType;
		}

		public void setActType(String actType) {
			this.actType = actType;
		}

		/**
		 * Optional, so it is null when the key is absent; check it before opening.
		 */
		@JsonProperty("tapp_url")
		public String getTappUrl() {
			return tappUrl;
		}

		public void setTappUrl(String tappUrl) {
			this.tappUrl = tappUrl;
		}

		@JsonProperty("event_id")
		public String getEventId() {
			return eventId;
		}

		public void setEventId(String eventId) {
			this.eventId = eventId;
		}

		@JsonProperty("title")
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * The survey page address, read for act_type "svy".
		 */
		@JsonProperty("act_url")
		public String getActUrl() {
			return actUrl;
		}

		public void setActUrl(String actUrl) {
			this.actUrl = actUrl;
		}
	}
}
