/*
 * Holds one guide entry for an event as Jackson reads it from JSON, with each getter's
 * @JsonProperty naming the snake_case key. Jackson treats a getter and setter with the same bean
 * name as one property, so the annotation on each getter also governs the matching setter. The two
 * image fields nest TappImageFeed objects, which build their own URL and size values.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 가이드 */
public class TappEventGuideFeed extends TappBaseFeed {
	
	private String id;
	/**
	 * Kept as text like every field here, so ordering entries by it compares strings: "10" sorts
	 * before "9" unless the caller parses it.
	 */
	private String orderNumber;
	private String guideGb;
	private String useFl;
	private String eventId;
	private String joinDescription;
	private String eventTerm;
	private TappImageFeed image;
	private TappImageFeed imageBg;
	private String actionUrl;
	
	
	@JsonProperty("id")
	public String getId() {
	
		return id;
	}

	
	public void setId(String id) {
	
		this.id = id;
	}

	@JsonProperty("order_number")
	public String getOrderNumber() {
	
		return orderNumber;
	}

	
	public void setOrderNumber(String orderNumber) {
	
		this.orderNumber = orderNumber;
	}

	@JsonProperty("guide_gb")
	public String getGuideGb() {
	
		return guideGb;
	}

	
	public void setGuideGb(String guideGb) {
	
		this.guideGb = guideGb;
	}

	@JsonProperty("use_fl")
	public String getUseFl() {
	
		return useFl;
	}

	
	public void setUseFl(String useFl) {
	
		this.useFl = useFl;
	}

	@JsonProperty("event_id")
	public String getEventId() {
	
		return eventId;
	}

	
	public void setEventId(String eventId) {
	
		this.eventId = eventId;
	}

	@JsonProperty("join_description")
	public String getJoinDescription() {
	
		return joinDescription;
	}

	
	public void setJoinDescription(String joinDescription) {
	
		this.joinDescription = joinDescription;
	}

	@JsonProperty("event_term")
	public String getEventTerm() {
	
		return eventTerm;
	}

	
	public void setEventTerm(String eventTerm) {
	
		this.eventTerm = eventTerm;
	}

	/**
	 * The image maps from guide_image and imageBg from guide_background_image; the getter names
	 * differ from these keys, and JSON must use the key strings for the values to be read.
	 */
	@JsonProperty("guide_image")
	public TappImageFeed getImage() {
	
		return image;
	}

	
	public void setImage(TappImageFeed image) {
	
		this.image = image;
	}

	@JsonProperty("guide_background_image")
	public TappImageFeed getImageBg() {
	
		return imageBg;
	}

	
	public void setImageBg(TappImageFeed imageBg) {
	
		this.imageBg = imageBg;
	}

	@JsonProperty("act_url")
	public String getActionUrl() {
	
		return actionUrl;
	}

	
	public void setActionUrl(String actionUrl) {
	
		this.actionUrl = actionUrl;
	}
}
