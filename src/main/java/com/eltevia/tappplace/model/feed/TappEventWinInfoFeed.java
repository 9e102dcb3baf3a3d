/*
 * Records one win in an event as read from JSON, tying together the event, user, store, gift, join
 * and win identifiers plus a win token and a gift degree. Each getter's @JsonProperty names the
 * snake_case key, and Jackson applies that name to the matching setter too. Every field is a plain
 * String, and no value is checked or parsed.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappEventWinInfoFeed extends TappBaseFeed {

	private String eventId;
	private String userId;
	private String storeId;
	private String giftId;
	private String giftTitle;
	private String joinId;
	private String winId;
	/**
	 * winToken is only held and handed back unchanged; nothing in this class checks or derives it.
	 */
	private String winToken;
	private String giftDegree;



	@JsonProperty("event_id")
	public String getEventId() {
		return eventId;
	}


	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@JsonProperty("user_id")
	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("store_id")
	public String getStoreId() {
		return storeId;
	}


	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@JsonProperty("gift_id")
	public String getGiftId() {
		return giftId;
	}


	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	@JsonProperty("gift_title")
	public String getGiftTitle() {
		return giftTitle;
	}


	public void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}

	@JsonProperty("join_id")
	public String getJoinId() {
		return joinId;
	}


	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}

	@JsonProperty("win_id")
	public String getWinId() {
		return winId;
	}


	public void setWinId(String winId) {
		this.winId = winId;
	}

	@JsonProperty("win_token")
	public String getWinToken() {
		return winToken;
	}


	public void setWinToken(String winToken) {
		this.winToken = winToken;
	}

	@JsonProperty("gift_degree")
	public String getGiftDegree() {
		return giftDegree;
	}


	public void setGiftDegree(String giftDegree) {
		this.giftDegree = giftDegree;
	}
}
