package com.eltevia.tappplace.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappEventGiftInfoFeed;
import com.eltevia.tappplace.model.feed.TappEventInfoFeed;
import com.eltevia.tappplace.model.feed.TappEventUserInfoFeed;

/**
 * An event with the user's play state and its gifts; getCount is 0 and getItem is null. The tag
 * and store the event was reached from are kept by the app and are not read from JSON.
 */
public class TappEventDetailModel extends TappBaseModel {
	@SuppressWarnings("unused")
	private static final String TAG = TappEventDetailModel.class.getSimpleName();

	private TappEventDetailData data;

	/**
	 * Set by the app after parsing. JsonIgnore on their accessors keeps them out of JSON, but they
	 * are still serialized with the model.
	 */
	private String innerTagId;
	private String innerStoreCode;

	public TappEventDetailModel() {
		super();
	}

	/**
	 * Null when "data" is absent. Callers cast the result to TappEventDetailData.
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

	@JsonIgnore
	public String getInnerTagId() {
		return innerTagId;
	}

	@JsonIgnore
	public void setInnerTagId(String innerTagId) {
		this.innerTagId = innerTagId;
	}

	@JsonIgnore
	public String getInnerStoreCode() {
		return innerStoreCode;
	}

	@JsonIgnore
	public void setInnerStoreCode(String innerStoreCode) {
		this.innerStoreCode = innerStoreCode;
	}

	public static class TappEventDetailData extends TappBaseFeed {
		private TappEventInfoFeed eventInfo;
		private TappEventUserInfoFeed userInfo;
		private TappEventGiftInfoFeed[] giftInfo;

		/**
		 * Can return null when "event_info" is absent.
		 */
		@JsonProperty("event_info")
		public TappEventInfoFeed getEventInfo() {
			return eventInfo;
		}

		public void setEventInfo(TappEventInfoFeed eventInfo) {
			this.eventInfo = eventInfo;
		}

		/**
		 * Can return null when "user_info" is absent.
		 */
		@JsonProperty("user_info")
		public TappEventUserInfoFeed getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(TappEventUserInfoFeed userInfo) {
			this.userInfo = userInfo;
		}

		/**
		 * Can return null when "gift_info" is absent.
		 */
		@JsonProperty("gift_info")
		public TappEventGiftInfoFeed[] getGiftInfo() {
			return giftInfo;
		}

		public void setGiftInfo(TappEventGiftInfoFeed[] giftInfo) {
			this.giftInfo = giftInfo;
		}
	}
}
