/*
 * Carries the description of one event as read from JSON: identifiers, state and store-type codes,
 * text blocks for the title, description and how to join, a start and end value, a background
 * colour, two nested TappImageFeed images and a user-history link. Each getter's @JsonProperty
 * gives the snake_case key, and Jackson applies it to the matching setter as well, so one
 * annotation names both accessors. Nothing here validates or converts values; codes, days and
 * colours stay as the strings the payload sent.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 이벤트 정보 Feed */
public class TappEventInfoFeed extends TappBaseFeed {

	private String eventId;
	private String stateGb;
	private String storeTypeGb;
	private String eventTitle;
	private String eventDescription;
	private String joinWayDescription;
	private String joinTipDescription;
	/**
	 * Stored as sent; nothing here parses startYMD or endYMD, so any range or ordering check
	 * belongs to the caller.
	 */
	private String startYMD;
	private String endYMD;
	private String backgroundColor;
	private TappImageFeed topImage;
	private TappImageFeed rouletteImage;
	/**
	 * Mapped from crypto_code and only stored; no code in this class decodes, checks or derives
	 * it.
	 */
	private String cryptoCode;
	private String userHistoryAct;


	@JsonProperty("crypto_code")
	public String getCryptoCode() {

		return cryptoCode;
	}


	public void setCryptoCode(String cryptoCode) {

		this.cryptoCode = cryptoCode;
	}

	@JsonProperty("event_id")
	public String getEventId() {
	
		return eventId;
	}

	
	public void setEventId(String eventId) {
	
		this.eventId = eventId;
	}

	@JsonProperty("state_gb")
	public String getStateGb() {
	
		return stateGb;
	}

	
	public void setStateGb(String stateGb) {
	
		this.stateGb = stateGb;
	}

	@JsonProperty("store_type_gb")
	public String getStoreTypeGb() {
	
		return storeTypeGb;
	}

	
	public void setStoreTypeGb(String storeTypeGb) {
	
		this.storeTypeGb = storeTypeGb;
	}

	@JsonProperty("event_title")
	public String getEventTitle() {
	
		return eventTitle;
	}

	
	public void setEventTitle(String eventTitle) {
	
		this.eventTitle = eventTitle;
	}

	@JsonProperty("event_description")
	public String getEventDescription() {
	
		return eventDescription;
	}

	
	public void setEventDescription(String eventDescription) {
	
		this.eventDescription = eventDescription;
	}

	@JsonProperty("join_way_description")
	public String getJoinWayDescription() {
	
		return joinWayDescription;
	}

	
	public void setJoinWayDescription(String joinWayDescription) {
	
		this.joinWayDescription = joinWayDescription;
	}

	@JsonProperty("join_tip_description")
	public String getJoinTipDescription() {
	
		return joinTipDescription;
	}

	
	public void setJoinTipDescription(String joinTipDescription) {
	
		this.joinTipDescription = joinTipDescription;
	}

	@JsonProperty("start_ymd")
	public String getStartYMD() {
	
		return startYMD;
	}

	
	public void setStartYMD(String startYMD) {
	
		this.startYMD = startYMD;
	}

	@JsonProperty("end_ymd")
	public String getEndYMD() {
	
		return endYMD;
	}

	
	public void setEndYMD(String endYMD) {
	
		this.endYMD = endYMD;
	}

	/**
	 * The key string backgroud_color is what Jackson matches against the payload, so it has to be
	 * kept exactly as written even though the Java property is backgroundColor.
	 */
	@JsonProperty("backgroud_color")
	public String getBackgroundColor() {
	
		return backgroundColor;
	}

	
	public void setBackgroundColor(String backgroundColor) {
	
		this.backgroundColor = backgroundColor;
	}

	@JsonProperty("top_image")
	public TappImageFeed getTopImage() {
	
		return topImage;
	}

	
	public void setTopImage(TappImageFeed topImage) {
	
		this.topImage = topImage;
	}

	@JsonProperty("roulette_image")
	public TappImageFeed getRouletteImage() {
	
		return rouletteImage;
	}

	
	public void setRouletteImage(TappImageFeed rouletteImage) {
	
		this.rouletteImage = rouletteImage;
	}

	@JsonProperty("user_history_act_url")
	public String getUserHistoryAct() {

		return userHistoryAct;
	}


	public void setUserHistoryAct(String userHistoryAct) {
		this.userHistoryAct = userHistoryAct;
	}
}
