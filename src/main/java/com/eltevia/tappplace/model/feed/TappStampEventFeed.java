/*
 * Holds one stamp event as a Jackson-mapped bean. Six properties are bound to snake_case JSON keys
 * through annotations on their getters, and Jackson applies each key to the matching setter as
 * well. The two inner counters carry no annotation, so they use the default bean names. The nested
 * coupon is read and written as its own TappCouponFeed object.
 */
package com.eltevia.tappplace.model.feed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TappStampEventFeed extends TappBaseFeed {
	private String eventTitle;
	private String eventDescription;
	private String eventDate;
	private String tappUrl;
	/**
	 * Both counters are primitive ints, so a payload that omits them leaves 0 rather than null,
	 * and a caller cannot tell "absent" from a real zero.
	 */
	private int innerCurrent;
	private int innerTotalCount;
	private TappCouponFeed coupon;
	private String eventJoinFlag;
	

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

	@JsonProperty("event_date")
	public String getEventDate() {
		return eventDate;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	@JsonProperty("tapp_url")
	public String getTappUrl() {
		return tappUrl;
	}
	public void setTappUrl(String tappUrl) {
		this.tappUrl = tappUrl;
	}

	public int getInnerCurrent() {
		return innerCurrent;
	}
	public void setInnerCurrent(int innerCurrent) {
		this.innerCurrent = innerCurrent;
	}
	
	public int getInnerTotalCount() {
		return innerTotalCount;
	}
	public void setInnerTotalCount(int innerTotalCount) {
		this.innerTotalCount = innerTotalCount;
	}
	
	@JsonProperty("coupon")
	public TappCouponFeed getCoupon() {
		return coupon;
	}
	public void setCoupon(TappCouponFeed coupon) {
		this.coupon = coupon;
	}
	
	@JsonProperty("event_join_flag")
	public String getEventJoinFlag() {
		return eventJoinFlag;
	}
	public void setEventJoinFlag(String eventJoinFlag) {
		this.eventJoinFlag = eventJoinFlag;
	}
}
